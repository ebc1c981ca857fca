/*
 * Reads and writes a ProgressFragment as the position and duration fields of an already opened
 * JSON object, each handled as a nullable integer.
 */
package app.fragments

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object PlaybackProgressAdapter: Adapter<ProgressFragment> {
  private val FIELD_NAMES: List<String> = listOf<String>("position", "duration")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ProgressFragment {
    var position: Int? = null
    var duration: Int? = null
    // selectName gives 0 for position and 1 for duration, matching FIELD_NAMES. The loop ends once
    // no listed name remains, so either value may come back null; for example, an input holding
    // only position 30 yields ProgressFragment(position = 30, duration = null).
    while (true) {
      when (reader.selectName(FIELD_NAMES)) {
        0 -> position = NullableIntAdapter.fromJson(reader, customScalarAdapters)
        1 -> duration = NullableIntAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    return ProgressFragment(
      position = position,
      duration = duration
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: ProgressFragment
  ) {
    write(writer, customScalarAdapters, value)
  }

  fun write(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: ProgressFragment
  ) {
    // Both names are written even when their values are null.
    writer.name("position")
    NullableIntAdapter.toJson(writer, customScalarAdapters, `value`.position)
    writer.name("duration")
    NullableIntAdapter.toJson(writer, customScalarAdapters, `value`.duration)
  }
}
