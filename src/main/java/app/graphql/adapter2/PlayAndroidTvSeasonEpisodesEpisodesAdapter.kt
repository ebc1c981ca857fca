/*
 * Converts Episodes of PlayAndroidTvSeasonEpisodesQuery, a single optional 'nodes' list of
 * optional Node, to and from JSON. TypenameEpisodeFragmentAdapter handles every element object in
 * both directions.
 */
package app.graphql.adapter2

import app.query.PlayAndroidTvSeasonEpisodesQuery.Episodes
import app.query.PlayAndroidTvSeasonEpisodesQuery.Node
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

public object PlayAndroidTvSeasonEpisodesEpisodesAdapter : Adapter<Episodes> {
  private val RESPONSE_NAMES: List<String> = listOf(
    "nodes",
  )

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Episodes {
    var _nodes: List<Node?>? = null

    // Reading continues while selectName returns 0. The first other result ends the loop, so nodes
    // stays null if 'nodes' never appears.
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        // The wrappers are applied from the inside out: obj(true) buffers one element, nullable()
        // allows that element to be null, list() reads the array, and the final nullable() allows
        // the whole field to be null.
        0 -> _nodes = TypenameEpisodeFragmentAdapter.obj(true).nullable().list().nullable().fromJson(reader, customScalarAdapters)
        else -> break
      }
    }

    return Episodes(
      nodes = _nodes
    )
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: Episodes) {
    // Only the field is written here, and a null nodes value is written as JSON null.
    writer.name("nodes")
    TypenameEpisodeFragmentAdapter.obj(true).nullable().list().nullable().toJson(writer, customScalarAdapters, value.nodes)
  }
}
