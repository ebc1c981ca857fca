/*
 * Reads and writes the data of FavoriteAddMutation, which holds one nullable boolean under
 * "favorite". fromJson loops over the response object's names and keeps the matched value, and
 * toJson writes that single pair back.
 */
package app.graphql.adapter2

import app.query.FavoriteAddMutation
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object FavoriteAdapter : Adapter<FavoriteAddMutation.Data> {
  private val RESPONSE_NAMES: List<String> = listOf(
      "favorite"
  )
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters) : FavoriteAddMutation.Data {
    var favorite: Boolean? = null
    while (true) {
      // Index 0 is "favorite", the first entry of RESPONSE_NAMES. Any other result falls to else
      // and ends the loop, so if the name never matches, Data is built with a null favorite.
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> favorite = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    return FavoriteAddMutation.Data(
      favorite = favorite
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: FavoriteAddMutation.Data
  ) {
    writer.name("favorite")
    NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.favorite)
  }
}
