/*
 * Converts a ShallowEntityFragment.OnEvent to and from JSON. fromJson first scans the object for
 * __typename, then rewinds the reader and has ContentItemAdapter read the nested fragment from
 * that same object. write puts __typename first and then lets ContentItemAdapter add its fields to
 * the same open object, so the two adapters share one JSON object in both directions. toJson only
 * forwards to write.
 */
package app.fragments

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER", "UNCHECKED_CAST","REDUNDANT_PROJECTION")
object DetailsViewAdapter : Adapter<ShallowEntityFragment.OnEvent> {
  private val TYPENAME_ONLY: List<String> = listOf("__typename")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ShallowEntityFragment.OnEvent {
    var typename: String? = null
    // The loop stops at the first name other than __typename, so __typename is captured only when
    // it comes before any other field.
    while (reader.selectName(TYPENAME_ONLY) == 0) {
      typename = StringAdapter.fromJson(reader, customScalarAdapters)
    }
    // The fragment reads the same object again from its start
    reader.rewind()
    val contentItem: EventFragment = ContentItemAdapter.fromJson(reader, customScalarAdapters)
    // If no leading __typename was read, typename is still null and the !! throws a
    // NullPointerException.
    return ShallowEntityFragment.OnEvent(typename!!, contentItem)
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: ShallowEntityFragment.OnEvent
  ) {
    write(writer, customScalarAdapters, value)
  }

  fun write(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: ShallowEntityFragment.OnEvent
  ) {
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
    // No field name is written first, so ContentItemAdapter writes straight into the object that
    // already holds __typename rather than into a nested one.
    ContentItemAdapter.toJson(writer, customScalarAdapters, value.eventFragment)
  }
}
