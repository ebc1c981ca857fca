package app.graphql.adapter2

import app.query.PlayLatestEpisodeQuery
import com.apollographql.apollo3.api.b_2
import com.apollographql.apollo3.api.d_2
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.n_2

internal object NodesHolderAdapter2 : b_2<PlayLatestEpisodeQuery.LatestEpisode> {
  private val RESPONSE_NAMES = listOf("nodes")

  /**
   * nodes is optional, so a missing key yields LatestEpisode with null nodes. Each element goes
   * through TypenameRefAdapter, and the write below uses the same chain.
   */
  override fun a(reader: JsonReader, customScalarAdapters: n_2):
      PlayLatestEpisodeQuery.LatestEpisode {
    var nodes: List<PlayLatestEpisodeQuery.Node>? = null
    while (true) {
      when (reader.M0(RESPONSE_NAMES)) {
        0 -> nodes =
            d_2.b(d_2.a(d_2.b(d_2.c(TypenameRefAdapter, true)))).a(reader, customScalarAdapters)
        else -> break
      }
    }
    return PlayLatestEpisodeQuery.LatestEpisode(
        nodes = nodes
    )
  }

  override fun b(
    writer: E1.d_2,
    customScalarAdapters: n_2,
    `value`: PlayLatestEpisodeQuery.LatestEpisode,
  ) {
    // The key is written even when value.nodes is null.
    writer.W0("nodes")
    d_2.b(d_2.a(d_2.b(d_2.c(TypenameRefAdapter,
        true)))).b(writer, customScalarAdapters, value.nodes)
  }
}
