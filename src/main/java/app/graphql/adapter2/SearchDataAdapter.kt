package app.graphql.adapter2

import app.query.PlayAndroidTvSearchQuery
import com.apollographql.apollo3.api.b_2
import com.apollographql.apollo3.api.d_2
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.n_2

internal object SearchDataAdapter : b_2<PlayAndroidTvSearchQuery.Data> {
  private val RESPONSE_NAMES = listOf("search")

  /**
   * Reads only "search". The loop stops at the first M0 result other than 0, and a missing field
   * leaves search null.
   */
  override fun a(reader: JsonReader, customScalarAdapters: n_2): PlayAndroidTvSearchQuery.Data {
    var search: PlayAndroidTvSearchQuery.Search? = null
    while (true) {
      when (reader.M0(RESPONSE_NAMES)) {
        0 -> search = d_2.b(d_2.c(EntitiesAdapter)).a(reader, customScalarAdapters)
        else -> break
      }
    }
    return PlayAndroidTvSearchQuery.Data(
        search = search
    )
  }

  override fun b(
    writer: E1.d_2,
    customScalarAdapters: n_2,
    `value`: PlayAndroidTvSearchQuery.Data,
  ) {
    // The key is written even when value.search is null.
    writer.W0("search")
    d_2.b(d_2.c(EntitiesAdapter)).b(writer, customScalarAdapters, value.search)
  }
}
