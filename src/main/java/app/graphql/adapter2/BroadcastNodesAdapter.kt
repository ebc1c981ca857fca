package app.graphql.adapter2

import app.query.TvBroadcastsQuery
import com.apollographql.apollo3.api.b_2
import com.apollographql.apollo3.api.d_2
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.n_2

internal object BroadcastNodesAdapter : b_2<TvBroadcastsQuery.Broadcasts> {
  private val RESPONSE_NAMES = listOf("nodes")

  /**
   * nodes is optional, so a missing key yields Broadcasts with null nodes. Each element goes
   * through ItemAdapter, and the write below keeps the same chain.
   */
  override fun a(reader: JsonReader, customScalarAdapters: n_2): TvBroadcastsQuery.Broadcasts {
    var nodes: List<TvBroadcastsQuery.Node>? = null
    while (true) {
      when (reader.M0(RESPONSE_NAMES)) {
        0 -> nodes = d_2.b(d_2.a(d_2.b(d_2.c(ItemAdapter, true)))).a(reader, customScalarAdapters)
        else -> break
      }
    }
    return TvBroadcastsQuery.Broadcasts(
        nodes = nodes
    )
  }

  override fun b(
    writer: E1.d_2,
    customScalarAdapters: n_2,
    `value`: TvBroadcastsQuery.Broadcasts,
  ) {
    // The key is written even when value.nodes is null.
    writer.W0("nodes")
    d_2.b(d_2.a(d_2.b(d_2.c(ItemAdapter, true)))).b(writer, customScalarAdapters,
        value.nodes)
  }
}
