/*
 * Converts ShallowMovieFragment.Label2, a text and a backgroundColor string that may each be null,
 * to and from the fields of a JSON object the caller has already opened.
 */
package app.fragments

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object ShallowMovieFragmentLabelAdapter : Adapter<ShallowMovieFragment.Label2> {
  private val RESPONSE_NAMES = listOf("text", "backgroundColor")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      ShallowMovieFragment.Label2 {
    var text: String? = null
    var backgroundColor: String? = null
    // Keys are matched by name, so they may arrive in either order. A key that is missing keeps
    // its field null, and a key seen twice keeps its last value.
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> text = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        1 -> backgroundColor = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    return ShallowMovieFragment.Label2(
    text = text,
    backgroundColor = backgroundColor)
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: ShallowMovieFragment.Label2,
  ) {
    // Both keys are always written, with JSON null for an absent value, so reading this output
    // back gives the same field values.
    writer.name("text")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.text)
    writer.name("backgroundColor")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.backgroundColor)
  }
}
