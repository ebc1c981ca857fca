/*
 * Reads and writes UpdateProfileMutation.Data, whose single updateProfile field is a nested object
 * handled by UpdateProfileProfileAdapter. Both directions wrap that adapter with obj() and
 * nullable(), so the nested fields sit inside their own JSON object and a null profile maps to
 * JSON null.
 */
package app.graphql.adapter2

import app.query.UpdateProfileMutation
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object UpdateProfileAdapter : Adapter<UpdateProfileMutation.Data> {
  private val RESPONSE_NAMES: List<String> = listOf(
      "updateProfile"
  )
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters) : UpdateProfileMutation.Data {
    var updateProfile: UpdateProfileMutation.UpdateProfile? = null
    while (true) {
      // Any result other than 0 falls to else and ends the loop, leaving updateProfile null if the
      // name was never matched.
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> updateProfile = UpdateProfileProfileAdapter.obj().nullable().fromJson(reader,
            customScalarAdapters)
        else -> break
      }
    }
    return UpdateProfileMutation.Data(
      updateProfile = updateProfile
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: UpdateProfileMutation.Data
  ) {
    writer.name("updateProfile")
    UpdateProfileProfileAdapter.obj().nullable()
        .toJson(writer, customScalarAdapters, value.updateProfile)
  }
}
