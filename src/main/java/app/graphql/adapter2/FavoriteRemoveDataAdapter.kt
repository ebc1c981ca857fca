/*
 * Reads and writes FavoriteRemoveMutation.Data, which holds a single optional Boolean named
 * favorite. fromJson keeps the value when selectName returns 0 and exits on any other index.
 * toJson always writes the favorite key and writes JSON null when the value is null.
 */
package app.graphql.adapter2

import app.query.FavoriteRemoveMutation.Data
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object FavoriteRemoveDataAdapter : Adapter<Data> {
  private val RESPONSE_NAMES = listOf(
    "favorite"
  )

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Data {
    // Stays null when the key is absent, so Data cannot tell a missing field from an explicit JSON
    // null.
    var favorite: Boolean? = null
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> favorite = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    return Data(favorite = favorite)
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters,
      value: Data) {
    writer.name("favorite")
    NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.favorite)
  }
}
