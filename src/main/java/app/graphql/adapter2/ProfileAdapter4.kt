package app.graphql.adapter2

import app.query.ProfilesQuery.Avatar2
import app.query.ProfilesQuery.Node
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.Adapters
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import jsonio.ResponseWriter

object ProfileAdapter4 : Adapter<Node> {
  /**
   * Each name's index here is its branch number in fromJson's when. Reordering this list requires
   * renumbering those branches.
   */
  private val RESPONSE_NAMES: List<String> = listOf("profileId", "name", "profileToken",
      "restricted", "avatarId", "avatar")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Node {
    var _profileId: Int? = null
    var _name: String? = null
    var _profileToken: String? = null
    var _restricted: Boolean? = null
    var _avatarId: String? = null
    var _avatar: Avatar2? = null
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> _profileId = Adapters.b.fromJson(reader, customScalarAdapters)
        1 -> _name = Adapters.a.fromJson(reader, customScalarAdapters)
        2 -> _profileToken = Adapters.a.fromJson(reader, customScalarAdapters)
        3 -> _restricted = Adapters.f.fromJson(reader, customScalarAdapters)
        4 -> _avatarId = Adapters.a.fromJson(reader, customScalarAdapters)
        5 -> _avatar = Adapters.b(Adapters.c(ImageAdapter6)).fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // profileId, name, profileToken, restricted and avatarId are required: any that never appeared
    // makes its !! throw NullPointerException. Only avatar may stay null. The JSON key
    // "restricted" fills the property isRestricted.
    return Node(
      profileId = _profileId!!,
      name = _name!!,
      profileToken = _profileToken!!,
      isRestricted = _restricted!!,
      avatarId = _avatarId!!,
      avatar = _avatar
    )
  }

  override fun toJson(writer: ResponseWriter, customScalarAdapters: CustomScalarAdapters, `value`: Node) {
    writeProfile(writer, customScalarAdapters, value)
  }

  fun writeProfile(
    writer: ResponseWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: Node,
  ) {
    // Keys are written in the same order as RESPONSE_NAMES. The avatar key is written even when
    // value.avatar is null.
    writer.name("profileId")
    Adapters.b.toJson(writer, customScalarAdapters, value.profileId)
    writer.name("name")
    Adapters.a.toJson(writer, customScalarAdapters, value.name)
    writer.name("profileToken")
    Adapters.a.toJson(writer, customScalarAdapters, value.profileToken)
    writer.name("restricted")
    Adapters.f.toJson(writer, customScalarAdapters, value.isRestricted)
    writer.name("avatarId")
    Adapters.a.toJson(writer, customScalarAdapters, value.avatarId)
    writer.name("avatar")
    Adapters.b(Adapters.c(ImageAdapter6)).toJson(writer,
        customScalarAdapters, value.avatar)
  }
}
