/*
 * Reads and writes the Data of PlayStructuresLiveQuery, whose one field is page. On both the read
 * and the write path, page goes through PlayStructuresLivePageAdapter wrapped in obj() and
 * nullable().
 */
package app.graphql.adapter2

import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import app.query.PlayStructuresLiveQuery.Data
import app.query.PlayStructuresLiveQuery.Page2
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

/**
 * Top-level Data of the live structures query. It has the same shape as the focus page Data but
 * nests PlayStructuresLivePageAdapter.
 */
object StructurePageAdapter : Adapter<Data> {
  private val RESPONSE_NAMES: List<String> = listOf("page")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Data {
    var _page: Page2? = null
    while (true) {
      // Only the page key is matched, and the loop ends at the first selectName result other than
      // 0. A missing or null page leaves _page null instead of failing.
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> _page = PlayStructuresLivePageAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    return Data(
      page = _page
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: Data,
  ) {
    writePageRef(writer, customScalarAdapters, value)
  }

  fun writePageRef(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: Data,
  ) {
    // page is always written, as JSON null when value.page is null.
    writer.name("page")
    PlayStructuresLivePageAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.page)
  }
}
