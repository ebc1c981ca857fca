/*
 * Reads and writes the focus page query's Data in both directions. Both paths pass the page object
 * through FocusPagePageAdapter, wrapped by obj() for the nested object and nullable() for a null
 * page.
 */
package app.graphql.adapter2

import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import app.query.FocusPageQuery.Data
import app.query.FocusPageQuery.Page2
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

/**
 * Top-level Data of the focus page query. Its single "page" field is nested through
 * FocusPagePageAdapter.
 */
object PageDataAdapter : Adapter<Data> {
  private val RESPONSE_NAMES: List<String> = listOf("page")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Data {
    // _page stays null when the page key is missing or holds JSON null, and Data is built with
    // that null instead of throwing.
    var _page: Page2? = null
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> _page = FocusPagePageAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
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
    writePage(writer, customScalarAdapters, value)
  }

  fun writePage(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: Data,
  ) {
    // The page key is written even when page is null, in which case its value is JSON null.
    writer.name("page")
    FocusPagePageAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.page)
  }
}
