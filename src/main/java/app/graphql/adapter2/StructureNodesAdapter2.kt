package app.graphql.adapter2

import app.query.PlayAndroidTvStructuresPageQuery
import com.apollographql.apollo3.api.b_2
import com.apollographql.apollo3.api.d_2
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.n_2

internal object StructureNodesAdapter2 : b_2<PlayAndroidTvStructuresPageQuery.Structures> {
  private val RESPONSE_NAMES = listOf("nodes")

  override fun a(reader: JsonReader, customScalarAdapters: n_2):
      PlayAndroidTvStructuresPageQuery.Structures {
    var nodes: List<PlayAndroidTvStructuresPageQuery.Node>? = null
    while (true) {
      when (reader.M0(RESPONSE_NAMES)) {
        // nodes is required here, since this chain lacks the outer d_2.b that sibling adapters
        // use. A missing key makes nodes!! throw NullPointerException.
        0 -> nodes =
            d_2.a(d_2.b(d_2.c(TypedFragmentAdapter, true))).a(reader, customScalarAdapters)
        else -> break
      }
    }
    return PlayAndroidTvStructuresPageQuery.Structures(
        nodes = nodes!!
    )
  }

  override fun b(
    writer: E1.d_2,
    customScalarAdapters: n_2,
    `value`: PlayAndroidTvStructuresPageQuery.Structures,
  ) {
    writer.W0("nodes")
    // This writes through d instead of b. Keep it matched to the read chain above.
    d_2.a(d_2.b(d_2.c(TypedFragmentAdapter,
        true))).d(writer, customScalarAdapters, value.nodes)
  }
}
