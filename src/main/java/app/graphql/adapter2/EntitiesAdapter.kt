package app.graphql.adapter2

import app.query.PlayAndroidTvSearchQuery
import com.apollographql.apollo3.api.b_2
import com.apollographql.apollo3.api.d_2
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.n_2

internal object EntitiesAdapter : b_2<PlayAndroidTvSearchQuery.Search> {
  private val RESPONSE_NAMES = listOf("entities")

  /**
   * Only "entities" is read, and when it is missing Search holds null entities. NodesListAdapter2
   * reads and writes the nested object.
   */
  override fun a(reader: JsonReader, customScalarAdapters: n_2): PlayAndroidTvSearchQuery.Search {
    var entities: PlayAndroidTvSearchQuery.Entities? = null
    while (true) {
      when (reader.M0(RESPONSE_NAMES)) {
        0 -> entities = d_2.b(d_2.c(NodesListAdapter2)).a(reader, customScalarAdapters)
        else -> break
      }
    }
    return PlayAndroidTvSearchQuery.Search(
        entities = entities
    )
  }

  override fun b(
    writer: E1.d_2,
    customScalarAdapters: n_2,
    `value`: PlayAndroidTvSearchQuery.Search,
  ) {
    // The key is written even when value.entities is null.
    writer.W0("entities")
    d_2.b(d_2.c(NodesListAdapter2)).b(writer, customScalarAdapters, value.entities)
  }
}
