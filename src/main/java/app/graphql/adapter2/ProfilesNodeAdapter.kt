/*
 * Decodes and encodes one profile node: five required scalar fields plus an optional avatar
 * object, which is delegated to ProfilesAvatarAdapter. Reading collects each field into a nullable
 * local as its key appears, then builds Node once the object is exhausted. Writing goes through
 * writeProfile, which emits the six fields in a fixed order.
 */
package app.graphql.adapter2

import com.apollographql.apollo3.api.BooleanAdapter
import com.apollographql.apollo3.api.IntAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import app.query.ProfilesQuery.Avatar2
import app.query.ProfilesQuery.Node
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object ProfilesNodeAdapter : Adapter<Node> {
  /**
   * The indices in this list are what selectName returns, so its order must match the numbered
   * branches in fromJson.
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
        // profileId is read by IntAdapter as a JSON number. A repeated key simply overwrites the
        // earlier value.
        0 -> _profileId = IntAdapter.fromJson(reader, customScalarAdapters)
        1 -> _name = StringAdapter.fromJson(reader, customScalarAdapters)
        2 -> _profileToken = StringAdapter.fromJson(reader, customScalarAdapters)
        3 -> _restricted = BooleanAdapter.fromJson(reader, customScalarAdapters)
        4 -> _avatarId = StringAdapter.fromJson(reader, customScalarAdapters)
        // avatar is read as a nested object. JSON null gives null, and an object missing id,
        // altText or url makes ProfilesAvatarAdapter throw.
        5 -> _avatar = ProfilesAvatarAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // profileId, name, profileToken, restricted and avatarId are required: any that never appeared
    // makes its !! throw NullPointerException. Only avatar may stay null. The JSON key
    return Node(
      profileId = _profileId!!,
      name = _name!!,
      profileToken = _profileToken!!,
      restricted = _restricted!!,
      avatarId = _avatarId!!,
      avatar = _avatar
    )
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, `value`: Node) {
    writeProfile(writer, customScalarAdapters, value)
  }

  /**
   * Writes the six name/value pairs without opening or closing an object, so the caller has to be
   * inside one. A null avatar is written as JSON null through nullable().
   */
  fun writeProfile(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: Node,
  ) {
    writer.name("profileId")
    IntAdapter.toJson(writer, customScalarAdapters, value.profileId)
    writer.name("name")
    StringAdapter.toJson(writer, customScalarAdapters, value.name)
    writer.name("profileToken")
    StringAdapter.toJson(writer, customScalarAdapters, value.profileToken)
    writer.name("restricted")
    BooleanAdapter.toJson(writer, customScalarAdapters, value.restricted)
    writer.name("avatarId")
    StringAdapter.toJson(writer, customScalarAdapters, value.avatarId)
    writer.name("avatar")
    ProfilesAvatarAdapter.obj().nullable().toJson(writer,
        customScalarAdapters, value.avatar)
  }
}
