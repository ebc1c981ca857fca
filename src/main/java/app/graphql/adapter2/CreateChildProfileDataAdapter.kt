/*
 * Maps the top-level Data of CreateChildProfileMutation, whose only field, createProfile, is an
 * optional object. Both directions pass through CreateChildProfileProfileAdapter wrapped with obj
 * and nullable. A null createProfile is read and written as JSON null, while a present one must
 * include every field that adapter requires.
 */
package app.graphql.adapter2

import com.apollographql.apollo3.api.json.JsonWriter
import app.query.CreateChildProfileMutation
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object CreateChildProfileDataAdapter : Adapter<CreateChildProfileMutation.Data> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CreateChildProfileMutation.Data {
    var createProfile: CreateChildProfileMutation.CreateProfile? = null
    // break@loop leaves the while as soon as selectName returns any index other than 0.
    loop@ while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> {
          // A null createProfile becomes null instead of failing; otherwise CreateChildProfileProfileAdapter
          // enforces its own required fields.
          createProfile = CreateChildProfileProfileAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
        }
        else -> break@loop
      }
    }

    return CreateChildProfileMutation.Data(
        createProfile = createProfile
    )
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: CreateChildProfileMutation.Data) {
    writer.name("createProfile")
    CreateChildProfileProfileAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.createProfile)
  }

  /**
   * Only index 0 is handled in fromJson, so this list must keep createProfile first.
   */
  private val RESPONSE_NAMES = listOf("createProfile")
  const val STABILITY = 8
}
