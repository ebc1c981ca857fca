package app.data.adapter

import app.data.adapter.SeriesFragment.Seasons
import com.apollographql.apollo3.api.b_2
import com.apollographql.apollo3.api.d_2
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.n_2

object SeasonsAdapter : b_2<Seasons> {

  private val FIELD_NAMES: List<String> = listOf("nodes")

  override fun a(reader: JsonReader, customScalarAdapters: n_2): Seasons {
    // Stays null if "nodes" never appears; any result other than 0 from the loop's lookup ends
    // reading.
    var _nodes: List<ItemDetail?>? = null

    while (true) {
      when (reader.M0(FIELD_NAMES)) {
        0 -> _nodes = d_2.b(d_2.a(d_2.b(d_2.c(ItemDetailAdapter, true)))).a(reader, customScalarAdapters)
        else -> break
      }
    }

    return Seasons(
      nodes = _nodes
    )
  }

  override fun b(
    writer: E1.d_2,
    customScalarAdapters: n_2,
    `value`: Seasons
  ) {
    writer.W0("nodes")
    d_2.b(d_2.a(d_2.b(d_2.c(ItemDetailAdapter, true)))).b(writer, customScalarAdapters,
        value.nodes)
  }
}
