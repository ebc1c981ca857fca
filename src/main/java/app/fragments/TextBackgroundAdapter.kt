/*
 * Converts ShallowEpisodeFragment.Label2 to and from JSON; it is a label with an optional text
 * string and an optional backgroundColor string. Both fields go through NullableStringAdapter, so
 * a JSON null or a missing key gives a null property rather than an error.
 */
package app.fragments

import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER")
object TextBackgroundAdapter : com.apollographql.apollo3.api.Adapter<ShallowEpisodeFragment.Label2> {
  private val RESPONSE_NAMES = listOf(
    "text",
    "backgroundColor"
  )

  override fun fromJson(reader: JsonReader,
      customScalarAdapters: com.apollographql.apollo3.api.CustomScalarAdapters): ShallowEpisodeFragment.Label2 {
    var text: String? = null
    var backgroundColor: String? = null

    // Keys can come in either order. A repeated key overwrites the earlier value, since each
    // branch simply reassigns.
    while(true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> text = com.apollographql.apollo3.api.NullableStringAdapter.fromJson(reader,
            customScalarAdapters)
        1 -> backgroundColor = com.apollographql.apollo3.api.NullableStringAdapter.fromJson(reader,
            customScalarAdapters)
        else -> break
      }
    }

    return ShallowEpisodeFragment.Label2(
      text = text,
      backgroundColor = backgroundColor
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: com.apollographql.apollo3.api.CustomScalarAdapters,
    value: ShallowEpisodeFragment.Label2
  ) {
    // Both names are always written, with null values as JSON null, so the shape of the output
    // does not depend on which fields are set.
    writer.name("text")
    com.apollographql.apollo3.api.NullableStringAdapter.toJson(writer, customScalarAdapters,
        value.text)
    writer.name("backgroundColor")
    com.apollographql.apollo3.api.NullableStringAdapter.toJson(writer, customScalarAdapters,
        value.backgroundColor)
  }
}
