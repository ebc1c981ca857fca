/*
 * Maps a label's "text" and "backgroundColor" strings to and from ShallowSeriesFragment.Label2,
 * and both strings are optional.
 */
package app.fragments

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

@Suppress("NAME_SHADOWING")
object TextColorAdapter : Adapter<ShallowSeriesFragment.Label2> {
  private val RESPONSE_NAMES: List<String> = listOf(
    "text",
    "backgroundColor"
  )

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ShallowSeriesFragment.Label2 {
    var text: String? = null
    var backgroundColor: String? = null

    while(true) {
      // Index 0 is "text" and 1 is "backgroundColor", as in RESPONSE_NAMES. NullableStringAdapter
      // accepts JSON null, so {"text":null} leaves text null just as a missing key does.
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> text = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        1 -> backgroundColor = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }

    return ShallowSeriesFragment.Label2(
      text = text,
      backgroundColor = backgroundColor
    )
  }

  /**
   * Both keys are always written, with JSON null for a null property, so a round trip turns a
   * missing key into an explicit null.
   */
  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: ShallowSeriesFragment.Label2,
  ) {
    writer.name("text")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.text)

    writer.name("backgroundColor")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.backgroundColor)
  }
}
