package app.graphql.adapter2

import app.query.PlayAndroidTvSearchQuery
import com.apollographql.apollo3.api.b_2
import com.apollographql.apollo3.api.d_2
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.n_2

internal object NodesListAdapter2 : b_2<PlayAndroidTvSearchQuery.Entities> {
  private val RESPONSE_NAMES = listOf("nodes")

  override fun a(reader: JsonReader, customScalarAdapters: n_2): PlayAndroidTvSearchQuery.Entities {
    var nodes: List<PlayAndroidTvSearchQuery.Node>? = null
    while (true) {
      when (reader.M0(RESPONSE_NAMES)) {
        // nodes stays null when the key is missing. Each element goes through
        // TypenameWrapperAdapter, and the write below must use the same chain.
        0 -> nodes =
            d_2.b(d_2.a(d_2.b(d_2.c(TypenameWrapperAdapter,
                true)))).a(reader, customScalarAdapters)
        else -> break
      }
    }
    return PlayAndroidTvSearchQuery.Entities(
        nodes = nodes
    )
  }

  override fun b(
    writer: E1.d_2,
    customScalarAdapters: n_2,
    `value`: PlayAndroidTvSearchQuery.Entities,
  ) {
    // The "nodes" key is written even when value.nodes is null.
    writer.W0("nodes")
    d_2.b(d_2.a(d_2.b(d_2.c(TypenameWrapperAdapter,
        true)))).b(writer, customScalarAdapters, value.nodes)
  }
}
