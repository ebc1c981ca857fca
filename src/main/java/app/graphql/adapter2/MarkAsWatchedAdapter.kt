/*
 * Reads and writes the result data of MarkAsWatchedMutation, which is a single nullable Boolean
 * under markAsWatched.
 */
package app.graphql.adapter2

import com.apollographql.apollo3.api.NullableBooleanAdapter
import app.query.MarkAsWatchedMutation
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object MarkAsWatchedAdapter : Adapter<MarkAsWatchedMutation.Data> {
  private val FIELD_NAMES: List<String> = listOf("markAsWatched")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): MarkAsWatchedMutation.Data {
    var _markAsWatched: Boolean? = null

    // Any selectName result other than 0 ends the loop, so a response without markAsWatched yields
    // Data(null), the same as an explicit JSON null.
    loop@ while (true) {
      when (reader.selectName(FIELD_NAMES)) {
        0 -> _markAsWatched = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
        else -> break@loop
      }
    }

    return MarkAsWatchedMutation.Data(
        markAsWatched = _markAsWatched
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: MarkAsWatchedMutation.Data
  ) {
    // The key is always written, and NullableBooleanAdapter emits null for a null value.
    writer.name("markAsWatched")
    NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.markAsWatched)
  }
}
