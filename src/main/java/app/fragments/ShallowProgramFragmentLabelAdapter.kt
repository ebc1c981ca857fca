/*
 * Converts ShallowProgramFragment.Label, a text and a backgroundColor that may each be null, to
 * and from the fields of a JSON object the caller has opened.
 */
package app.fragments

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object ShallowProgramFragmentLabelAdapter : Adapter<ShallowProgramFragment.Label> {
  private val RESPONSE_NAMES: List<String> = listOf(
    "text",
    "backgroundColor"
  )

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ShallowProgramFragment.Label {
    var text: String? = null
    var backgroundColor: String? = null
    // The labelled break leaves the while loop, not just the when. Keys may come in any order,
    // missing ones keep their field null, and a repeated key keeps its last value.
    loop@ while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> text = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        1 -> backgroundColor = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        else -> break@loop
      }
    }

    return ShallowProgramFragment.Label(
      text = text, backgroundColor = backgroundColor
    )
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ShallowProgramFragment.Label) {
    // Both keys are written every time, with null values as JSON null.
    writer.name("text")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.text)
    writer.name("backgroundColor")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.backgroundColor)
  }

  const val VERSION: Int = 8
}
