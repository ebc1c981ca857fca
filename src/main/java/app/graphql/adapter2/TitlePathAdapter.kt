/*
 * Maps Page2 between JSON and Kotlin as two optional strings, "title" and "path", both read and
 * written through NullableStringAdapter.
 */
package app.graphql.adapter2

import app.query.PageTeaserSearchQuery.Page2
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

internal object TitlePathAdapter : Adapter<Page2> {

  private val RESPONSE_NAMES = listOf(
      "title",
      "path"
      )

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters) : Page2 {
    // Both start null, so a missing key and an explicit JSON null give the same result:
    // {"title":"A"} becomes Page2(title = "A", path = null).
    var title : String? = null
    var path : String? = null
    while(true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> title = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        1 -> path = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    return Page2(
        title = title,
        path = path
        )
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters,
      value: Page2) {
    // Null properties are still written, producing "title": null rather than dropping the key.
    writer.name("title")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.title)
    writer.name("path")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.path)
  }
}
