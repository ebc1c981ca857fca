/*
 * Turns the data object of DeleteProfileMutation into DeleteProfileMutation.Data and back. It
 * holds a single nullable integer, which is read from and written under the key 'closeProfile'.
 */
package app.graphql.adapter2

import app.query.DeleteProfileMutation
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

/**
 * Response Adapter for field 'closeProfile'
 */
object CloseProfileAdapter : Adapter<DeleteProfileMutation.Data> {
  val RESPONSE_NAMES = listOf(
    "closeProfile"
  )

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      DeleteProfileMutation.Data {
    // Stays null when the key is absent or its value is JSON null. For example, {"closeProfile":
    // 3} gives 3, while {} gives null.
    var _closeProfile: Int? = null
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> _closeProfile = NullableIntAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    return DeleteProfileMutation.Data(
      closeProfile = _closeProfile
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: DeleteProfileMutation.Data,
  ) {
    // The key is always written, with a JSON null when value.closeProfile is null.
    writer.name("closeProfile")
    NullableIntAdapter.toJson(writer, customScalarAdapters, value.closeProfile)
  }
}
