/*
 * Converts TeaserFragment.Page2 to and from JSON, where the only field is an optional string,
 * path. fromJson keeps the value whenever selectName returns 0 and stops at any other index, then
 * builds Page2. toJson always writes the path key and passes the value to the nullable string
 * adapter, so a null path is written as JSON null.
 */
package app.fragments

import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER")
object TeaserFragmentPageAdapter : com.apollographql.apollo3.api.Adapter<TeaserFragment.Page2> {
  private val RESPONSE_NAMES = listOf(
    "path"
  )

  override fun fromJson(reader: JsonReader,
      customScalarAdapters: com.apollographql.apollo3.api.CustomScalarAdapters): TeaserFragment.Page2 {
    // Stays null when the key is absent or holds JSON null. Page2 accepts null, so either case
    // still produces an object.
    var path: String? = null

    while(true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> path = com.apollographql.apollo3.api.NullableStringAdapter.fromJson(reader,
            customScalarAdapters)
        else -> break
      }
    }

    return TeaserFragment.Page2(
      path = path
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: com.apollographql.apollo3.api.CustomScalarAdapters,
    value: TeaserFragment.Page2
  ) {
    writer.name("path")
    com.apollographql.apollo3.api.NullableStringAdapter.toJson(writer, customScalarAdapters,
        value.path)
  }
}
