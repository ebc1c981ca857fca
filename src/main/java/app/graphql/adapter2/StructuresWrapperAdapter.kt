package app.graphql.adapter2

import app.query.PlayAndroidTvStructuresPageQuery
import com.apollographql.apollo3.api.b_2
import com.apollographql.apollo3.api.d_2
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.n_2

internal object StructuresWrapperAdapter : b_2<PlayAndroidTvStructuresPageQuery.Page2> {
  private val RESPONSE_NAMES = listOf("structures")

  /**
   * Reads only "structures". If it is missing, Page2 gets null structures with no error, but
   * StructureNodesAdapter2 throws when its own "nodes" is missing.
   */
  override fun a(reader: JsonReader, customScalarAdapters: n_2):
      PlayAndroidTvStructuresPageQuery.Page2 {
    var structures: PlayAndroidTvStructuresPageQuery.Structures? = null
    while (true) {
      when (reader.M0(RESPONSE_NAMES)) {
        0 -> structures = d_2.b(d_2.c(StructureNodesAdapter2)).a(reader, customScalarAdapters)
        else -> break
      }
    }
    return PlayAndroidTvStructuresPageQuery.Page2(
        structures = structures
    )
  }

  override fun b(
    writer: E1.d_2,
    customScalarAdapters: n_2,
    `value`: PlayAndroidTvStructuresPageQuery.Page2,
  ) {
    // The key is written even when value.structures is null.
    writer.W0("structures")
    d_2.b(d_2.c(StructureNodesAdapter2)).b(writer, customScalarAdapters, value.structures)
  }
}
