/*
 * Top of the PlayAndroidTvSearchQuery response. It maps the data object, whose one field "search"
 * goes to EntitiesAdapter, to and from PlayAndroidTvSearchQuery.Data, and reading and writing both
 * use the key "search".
 */
package app.graphql.adapter2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import app.query.PlayAndroidTvSearchQuery
import com.apollographql.apollo3.api.json.JsonReader

internal object SearchDataAdapter : Adapter<PlayAndroidTvSearchQuery.Data> {
  private val RESPONSE_NAMES = listOf("search")

  /**
   * Reads only "search". The loop stops at the first selectName result other than 0, and a missing field
   * leaves search null.
   */
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PlayAndroidTvSearchQuery.Data {
    var search: PlayAndroidTvSearchQuery.Search? = null
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        // nullable() lets a JSON null "search" through as null, and obj() wraps EntitiesAdapter
        // for the nested object.
        0 -> search = EntitiesAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    return PlayAndroidTvSearchQuery.Data(
        search = search
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: PlayAndroidTvSearchQuery.Data,
  ) {
    // Written even when search is null, so the output always contains the "search" key.
    writer.name("search")
    EntitiesAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.search)
  }
}
