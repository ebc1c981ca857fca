package app.graphql.adapter2

import app.query.PlayLatestEpisodeQuery
import com.apollographql.apollo3.api.b_2
import com.apollographql.apollo3.api.d_2
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.n_2

internal object EntityWrapperAdapter : b_2<PlayLatestEpisodeQuery.Data> {
  private val RESPONSE_NAMES = listOf("entity")

  /**
   * Only "entity" is read, and a missing field yields Data with a null entity. Reading and writing
   * use the same chain around SeriesTypenameAdapter, so change both together.
   */
  override fun a(reader: JsonReader, customScalarAdapters: n_2): PlayLatestEpisodeQuery.Data {
    var entity: PlayLatestEpisodeQuery.Entity2? = null
    while (true) {
      when (reader.M0(RESPONSE_NAMES)) {
        0 -> entity = d_2.b(d_2.c(SeriesTypenameAdapter, true)).a(reader, customScalarAdapters)
        else -> break
      }
    }
    return PlayLatestEpisodeQuery.Data(
        entity = entity
    )
  }

  override fun b(
    writer: E1.d_2,
    customScalarAdapters: n_2,
    `value`: PlayLatestEpisodeQuery.Data,
  ) {
    writer.W0("entity")
    d_2.b(d_2.c(SeriesTypenameAdapter, true)).b(writer, customScalarAdapters, value.entity)
  }
}
