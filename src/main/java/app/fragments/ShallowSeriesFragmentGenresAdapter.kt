/*
 * Converts ShallowSeriesFragment.Genres to and from JSON. Its nodes field is a nullable array of
 * nullable strings, read and written inside an object the caller opens and closes.
 */
package app.fragments

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable

object ShallowSeriesFragmentGenresAdapter : Adapter<ShallowSeriesFragment.Genres> {
  private val RESPONSE_NAMES: List<String> = listOf(
    "nodes"
  )

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ShallowSeriesFragment.Genres {
    var nodes: List<String?>? = null

    // The loop ends once selectName reports no further listed key, leaving nodes null if the key
    // never appeared.
    while(true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> nodes = NullableStringAdapter.list().nullable().fromJson(reader, customScalarAdapters)
        else -> break
      }
    }

    return ShallowSeriesFragment.Genres(
      nodes = nodes
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: ShallowSeriesFragment.Genres,
  ) {
    // An empty list is written as [], which reads back as an empty list, while a null list is
    // written as JSON null.
    writer.name("nodes")
    NullableStringAdapter.list().nullable().toJson(writer, customScalarAdapters, value.nodes)
  }
}
