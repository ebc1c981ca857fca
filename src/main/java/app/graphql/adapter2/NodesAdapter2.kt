package app.graphql.adapter2

import app.query.PlayAndroidTvSeriesEpisodesQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.Adapters
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import json.ResponseWriter

/**
 * The episode list of the series episodes query. Both the list and its elements are optional.
 */
object NodesAdapter2 : Adapter<PlayAndroidTvSeriesEpisodesQuery.Episodes> {
  private val RESPONSE_NAMES: List<String> = listOf("nodes")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PlayAndroidTvSeriesEpisodesQuery.Episodes {
    var nodes: List<PlayAndroidTvSeriesEpisodesQuery.Node?>? = null
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        // An absent nodes field leaves Episodes.nodes null. NodeListAdapter4, by contrast,
        // requires its list.
        0 -> nodes = Adapters.b(Adapters.a(Adapters.b(Adapters.c(TypedNodeAdapter2, true)))).fromJson(reader, customScalarAdapters) as List<PlayAndroidTvSeriesEpisodesQuery.Node?>?
        else -> break
      }
    }
    return PlayAndroidTvSeriesEpisodesQuery.Episodes(
      nodes = nodes
    )
  }

  override fun toJson(
    writer: ResponseWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: PlayAndroidTvSeriesEpisodesQuery.Episodes,
  ) {
    writeValue(writer, customScalarAdapters, value)
  }

  fun writeValue(
    writer: ResponseWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: PlayAndroidTvSeriesEpisodesQuery.Episodes,
  ) {
    // The "nodes" name is always written, even when the list is null.
    writer.name("nodes")
    Adapters.b(Adapters.a(Adapters.b(Adapters.c(TypedNodeAdapter2, true)))).toJson(writer, customScalarAdapters, value.nodes)
  }
}
