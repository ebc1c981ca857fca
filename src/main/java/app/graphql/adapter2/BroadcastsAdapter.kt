package app.graphql.adapter2

import app.query.TvBroadcastsQuery
import com.apollographql.apollo3.api.b_2
import com.apollographql.apollo3.api.d_2
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.n_2

internal object BroadcastsAdapter : b_2<TvBroadcastsQuery.Data> {
  private val RESPONSE_NAMES = listOf("broadcasts")

  /**
   * Only "broadcasts" is read, and when it is missing Data holds null broadcasts.
   * BroadcastNodesAdapter handles the nested object both ways.
   */
  override fun a(reader: JsonReader, customScalarAdapters: n_2): TvBroadcastsQuery.Data {
    var broadcasts: TvBroadcastsQuery.Broadcasts? = null
    while (true) {
      when (reader.M0(RESPONSE_NAMES)) {
        0 -> broadcasts =
            d_2.b(d_2.c(BroadcastNodesAdapter)).a(reader, customScalarAdapters)
        else -> break
      }
    }
    return TvBroadcastsQuery.Data(
        broadcasts = broadcasts
    )
  }

  override fun b(
    writer: E1.d_2,
    customScalarAdapters: n_2,
    `value`: TvBroadcastsQuery.Data,
  ) {
    // The key is written even when value.broadcasts is null.
    writer.W0("broadcasts")
    d_2.b(d_2.c(BroadcastNodesAdapter)).b(writer, customScalarAdapters,
        value.broadcasts)
  }
}
