/*
 * Converts a season's "nodes" JSON object to and from SeasonExtendedFragment.Episodes, and
 * TypenameFragmentAdapter handles each element.
 */
package app.fragments

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object EpisodesAdapter : Adapter<SeasonExtendedFragment.Episodes> {
  private val RESPONSE_NAMES: List<String> = listOf(
    "nodes"
  )

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): SeasonExtendedFragment.Episodes {
    var nodes: List<SeasonExtendedFragment.Node?>? = null

    while(true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        // Both the array and its entries may be null, and obj(true) buffers each element in memory
        // so the element adapter can rewind over it.
        0 -> nodes = TypenameFragmentAdapter.obj(true).nullable().list().nullable().fromJson(reader, customScalarAdapters)
        else -> break
      }
    }

    return SeasonExtendedFragment.Episodes(
      nodes = nodes
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: SeasonExtendedFragment.Episodes,
  ) {
    writer.name("nodes")
    // A null value.nodes is written as JSON null and not left out, because the name is always
    // written first.
    TypenameFragmentAdapter.obj(true).nullable().list().nullable().toJson(writer, customScalarAdapters, value.nodes)
  }
}
