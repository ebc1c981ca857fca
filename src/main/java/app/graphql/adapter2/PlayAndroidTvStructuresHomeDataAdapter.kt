/*
 * Converts Data of PlayAndroidTvStructuresHomeQuery, which holds an optional page, to and from
 * JSON. It is the outer link of a chain: PlayAndroidTvStructuresHomePageAdapter handles the page
 * object, and that adapter passes 'structures' on to PlayAndroidTvStructuresHomeStructuresAdapter.
 */
package app.graphql.adapter2

import app.query.PlayAndroidTvStructuresHomeQuery.Data
import app.query.PlayAndroidTvStructuresHomeQuery.Page2
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object PlayAndroidTvStructuresHomeDataAdapter : Adapter<Data> {
  private val RESPONSE_NAMES = listOf(
    "page"
  )

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Data {
    var page: Page2? = null
    // The loop stops at the first selectName result other than 0. Data(page) gets null when 'page'
    // is missing or JSON null.
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> page = PlayAndroidTvStructuresHomePageAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    return Data(page)
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: Data) {
    writer.name("page")
    PlayAndroidTvStructuresHomePageAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.page)
  }
}
