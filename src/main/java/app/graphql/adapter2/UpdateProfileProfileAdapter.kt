/*
 * Converts the updateProfile result of UpdateProfileMutation between JSON and UpdateProfile.
 * fromJson fills one local per field by its index in RESPONSE_NAMES. It uses IntAdapter,
 * StringAdapter and BooleanAdapter for the scalars and UpdateProfileAvatarAdapter for the nested
 * avatar. toJson writes the six fields in the same order with the same adapters. Five fields are
 * required, and only avatar may be null.
 */
package app.graphql.adapter2

import app.query.UpdateProfileMutation
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.BooleanAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.IntAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object UpdateProfileProfileAdapter : Adapter<UpdateProfileMutation.UpdateProfile> {
  /**
   * The index order here must match fromJson's branches: profileId is 0 and avatar is 5.
   */
  private val RESPONSE_NAMES: List<String> = listOf(
      "profileId",
      "name",
      "profileToken",
      "restricted",
      "avatarId",
      "avatar"
  )
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters) : UpdateProfileMutation.UpdateProfile {
    var profileId: Int? = null
    var name: String? = null
    var profileToken: String? = null
    var restricted: Boolean? = null
    var avatarId: String? = null
    var avatar: UpdateProfileMutation.Avatar2? = null
    // Reading stops once selectName returns something other than 0 to 5. A field seen twice keeps
    // its last value.
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> profileId = IntAdapter.fromJson(reader, customScalarAdapters)
        1 -> name = StringAdapter.fromJson(reader, customScalarAdapters)
        2 -> profileToken = StringAdapter.fromJson(reader, customScalarAdapters)
        3 -> restricted = BooleanAdapter.fromJson(reader, customScalarAdapters)
        4 -> avatarId = StringAdapter.fromJson(reader, customScalarAdapters)
        // obj() reads the nested JSON object and hands it to UpdateProfileAvatarAdapter.
        // nullable() lets a JSON null leave avatar null, but a present avatar still needs all
        // three of its fields.
        5 -> avatar = UpdateProfileAvatarAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // A missing profileId, name, profileToken, restricted or avatarId throws NullPointerException
    // here. A missing avatar does not, since it is passed on without `!!`.
    return UpdateProfileMutation.UpdateProfile(
      profileId = profileId!!,
      name = name!!,
      profileToken = profileToken!!,
      restricted = restricted!!,
      avatarId = avatarId!!,
      avatar = avatar
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: UpdateProfileMutation.UpdateProfile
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
    // The avatar key is always written, and a null avatar becomes a JSON null value.
    writer.name("avatar")
    UpdateProfileAvatarAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.avatar)
  }
}
