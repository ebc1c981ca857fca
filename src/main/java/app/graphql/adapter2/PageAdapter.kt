/*
 * Turns the data root of StructuresPopupQuery into Data and back. Its sole field, page, is
 * delegated to StructuresDataAdapter as an unbuffered object that may be null.
 */
package app.graphql.adapter2

import app.query.StructuresPopupQuery.Data
import app.query.StructuresPopupQuery.Page2
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

public object PageAdapter : Adapter<Data> {
  private val RESPONSE_NAMES: List<String> = listOf(
    "page",
  )

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Data {
    var _page: Page2? = null

    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> _page = StructuresDataAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
        else -> break
      }
    }

    // A response without a page key gives Data(page = null), the same as an explicit null.
    return Data(
      page = _page
    )
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: Data) {
    writer.name("page")
    // The page key is always emitted, with null written when value.page is null.
    StructuresDataAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.page)
  }
}
