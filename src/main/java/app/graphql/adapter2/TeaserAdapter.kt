/*
 * Converts PageTeaserSearchQuery.Teaser to and from JSON. Every field is nullable, so fromJson
 * never fails for a missing key: it fills whichever of the four keys appear and returns the teaser
 * from inside the loop once selectName stops matching. In both directions, the page object goes
 * through TitlePathAdapter and each animation through UrlFormatAdapter.
 */
package app.graphql.adapter2

import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import app.query.PageTeaserSearchQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object TeaserAdapter : Adapter<PageTeaserSearchQuery.Teaser> {
  private val RESPONSE_KEYS: List<String> = listOf("teaserImage", "path", "page",
      "animations")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      PageTeaserSearchQuery.Teaser {
    var teaserImage: String? = null
    var path: String? = null
    var page: PageTeaserSearchQuery.Page2? = null
    var animations: List<PageTeaserSearchQuery.Animation?>? = null
    while (true) {
      when (reader.selectName(RESPONSE_KEYS)) {
        0 -> teaserImage = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        1 -> path = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        // A JSON null for page leaves it null, just as an absent key does.
        2 -> page = TitlePathAdapter.obj().nullable().fromJson(reader,
            customScalarAdapters)

        // This is a nullable array whose items may be null. For example, an array holding one null
        // and then one object gives a two-entry list starting with null.
        3 -> animations = UrlFormatAdapter.obj().nullable().list().nullable().fromJson(reader,
            customScalarAdapters)

        else -> return PageTeaserSearchQuery.Teaser(
          teaserImage = teaserImage,
          path = path,
          page = page,
          animations = animations
        )
      }
    }
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: PageTeaserSearchQuery.Teaser
  ) {
    // All four keys are always written, with JSON null for null fields, in the RESPONSE_KEYS
    // order.
    writer.name("teaserImage")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.teaserImage)
    writer.name("path")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.path)
    writer.name("page")
    TitlePathAdapter.obj().nullable().toJson(writer, customScalarAdapters,
        value.page)
    writer.name("animations")
    UrlFormatAdapter.obj().nullable().list().nullable().toJson(writer, customScalarAdapters,
        value.animations)
  }
}
