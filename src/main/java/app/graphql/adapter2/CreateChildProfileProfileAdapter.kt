/*
 * Reads and writes CreateChildProfileMutation.CreateProfile, which holds an Int profileId, the
 * strings name, profileToken and avatarId, a Boolean restricted, and an optional avatar. fromJson
 * fills one nullable local per field by its index in RESPONSE_NAMES and stops at any other index.
 * It then builds the object with !! on every field except avatar. toJson writes the six names in
 * that same order. CreateChildProfileDataAdapter uses this adapter for createProfile.
 */
package app.graphql.adapter2

import com.apollographql.apollo3.api.json.JsonWriter
import app.query.CreateChildProfileMutation
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.BooleanAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.IntAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object CreateChildProfileProfileAdapter : Adapter<CreateChildProfileMutation.CreateProfile> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CreateChildProfileMutation.CreateProfile {
    // Every local starts as null, and a field missing from the response stays null until the !!
    // checks at construction.
    var profileId: Int? = null
    var name: String? = null
    var profileToken: String? = null
    var restricted: Boolean? = null
    var avatarId: String? = null
    var avatar: CreateChildProfileMutation.Avatar2? = null
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> {
          // profileId is the only integer field here, so it is read with IntAdapter rather than
          // StringAdapter.
          profileId = IntAdapter.fromJson(reader, customScalarAdapters)
        }
        1 -> {
          name = StringAdapter.fromJson(reader, customScalarAdapters)
        }
        2 -> {
          profileToken = StringAdapter.fromJson(reader, customScalarAdapters)
        }
        3 -> {
          // restricted is the only boolean field here and is read with BooleanAdapter.
          restricted = BooleanAdapter.fromJson(reader, customScalarAdapters)
        }
        4 -> {
          avatarId = StringAdapter.fromJson(reader, customScalarAdapters)
        }
        5 -> {
          // The avatar may be null. When present, it is parsed by CreateChildProfileAvatarAdapter, which requires
          // id, altText and url.
          avatar = CreateChildProfileAvatarAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
        }
        else -> break
      }
    }

    // Five of the six fields are asserted with !!, and only avatar is passed through and may be
    // null. The arguments are evaluated in order, so a response containing just profileId and name
    // fails at profileToken!!.
    return CreateChildProfileMutation.CreateProfile(
        profileId = profileId!!,
        name = name!!,
        profileToken = profileToken!!,
        restricted = restricted!!,
        avatarId = avatarId!!,
        avatar = avatar
    )
  }

  /**
   * Writes fields in RESPONSE_NAMES order. The nullable wrapper writes a null avatar as JSON null.
   */
  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: CreateChildProfileMutation.CreateProfile) {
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
    CreateChildProfileAvatarAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.avatar)
  }

  /**
   * Indices 0 to 5 match the when branches in fromJson. To add a field, append it here and add a
   * branch with the next index.
   */
  private val RESPONSE_NAMES = listOf("profileId", "name", "profileToken", "restricted", "avatarId", "avatar")
  const val STABILITY = 8
}
