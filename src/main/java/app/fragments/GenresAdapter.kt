/*
 * Reads and writes an episode's genres object, whose only member is a list of genre strings;
 * nothing here rewinds, so a plain unbuffered reader is enough.
 */
package app.fragments

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable

object GenresAdapter : Adapter<EpisodeFragment.Genres> {
  private val RESPONSE_NAMES: List<String> = listOf(
      "nodes"
  )

  /**
   * A missing "nodes" key or a JSON null leaves nodes null, while list() reads each element
   * through NullableStringAdapter so null entries survive, e.g. ["Drama", null] becomes a
   * two-element list.
   */
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): EpisodeFragment.Genres {
    var nodes: List<String?>? = null

    while(true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> nodes = NullableStringAdapter.list().nullable().fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    return EpisodeFragment.Genres(
      nodes = nodes
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: EpisodeFragment.Genres,
  ) {
    // A null list is still written as "nodes": null rather than omitted.
    writer.name("nodes")
    NullableStringAdapter.list().nullable().toJson(writer, customScalarAdapters, value.nodes)
  }
}
