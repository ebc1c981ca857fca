/*
 * Maps the two nullable strings of a DetailsViewFragment.Label2 to and from the fields of a JSON
 * object. EntityFragmentAdapter wraps this adapter with obj() and nullable(), so the object braces
 * and a null label are handled at that level rather than here.
 */
package app.fragments

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object LabelAdapter: Adapter<DetailsViewFragment.Label2> {
  private val FIELD_NAMES: List<String> = listOf<String>("text", "backgroundColor")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): DetailsViewFragment.Label2 {
    var text: String? = null
    var backgroundColor: String? = null
    // Fields may arrive in any order. The loop stops once selectName finds no further listed name,
    // and a missing text or backgroundColor stays null.
    while (true) {
      when (reader.selectName(FIELD_NAMES)) {
        0 -> text = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        1 -> backgroundColor = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    return DetailsViewFragment.Label2(
      text = text,
      backgroundColor = backgroundColor
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: DetailsViewFragment.Label2
  ) {
    write(writer, customScalarAdapters, value)
  }

  fun write(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: DetailsViewFragment.Label2
  ) {
    // Both names are written on every call, even when their values are null, so output always has
    // exactly these two fields.
    writer.name("text")
    NullableStringAdapter.toJson(writer, customScalarAdapters, `value`.text)
    writer.name("backgroundColor")
    NullableStringAdapter.toJson(writer, customScalarAdapters, `value`.backgroundColor)
  }
}
