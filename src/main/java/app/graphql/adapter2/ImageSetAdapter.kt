/*
 * Maps the background image object of DetailsPageQuery to and from JSON; it holds two required
 * sub-objects, r16x9 and r16x9Blur. fromJson picks each field by its index in RESPONSE_NAMES and
 * delegates to UrlFieldAdapter and UrlHolderAdapter. writeValue writes the same two keys in list
 * order.
 */
package app.graphql.adapter2

import com.apollographql.apollo3.api.obj
import app.query.DetailsPageQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object ImageSetAdapter : Adapter<DetailsPageQuery.BackgroundImage> {
  private val RESPONSE_NAMES: List<String> = listOf("r16x9", "r16x9Blur")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): DetailsPageQuery.BackgroundImage {
    var r16x9: DetailsPageQuery.R16x9? = null
    var r16x9Blur: DetailsPageQuery.R16x9Blur? = null
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        // Index 0 is r16x9 and index 1 is r16x9Blur, matching RESPONSE_NAMES. obj() is used here
        // without buffering, unlike the wrappers this package uses for adapters that rewind.
        0 -> r16x9 = UrlFieldAdapter.obj().fromJson(reader, customScalarAdapters) as DetailsPageQuery.R16x9?
        1 -> r16x9Blur = UrlHolderAdapter.obj().fromJson(reader, customScalarAdapters) as DetailsPageQuery.R16x9Blur?
        else -> break
      }
    }
    // A field that never appeared is still null, so !! throws NullPointerException rather than
    // building a partial image.
    return DetailsPageQuery.BackgroundImage(
      r16x9 = r16x9!!,
      r16x9Blur = r16x9Blur!!
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: DetailsPageQuery.BackgroundImage,
  ) {
    writeValue(writer, customScalarAdapters, value)
  }

  fun writeValue(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: DetailsPageQuery.BackgroundImage,
  ) {
    writer.name("r16x9")
    UrlFieldAdapter.obj().toJson(writer, customScalarAdapters, value.r16x9)
    writer.name("r16x9Blur")
    UrlHolderAdapter.obj().toJson(writer, customScalarAdapters, value.r16x9Blur)
  }
}
