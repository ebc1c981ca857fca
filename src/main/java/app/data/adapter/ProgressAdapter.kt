/*
 * Converts the progress object, two optional integers named position and duration, to and from
 * MovieFragment.Progress2. MediaItemAdapter reads it through obj().nullable(), so a null progress
 * object never reaches this adapter.
 */
package app.data.adapter

import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object ProgressAdapter : Adapter<MovieFragment.Progress2> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      MovieFragment.Progress2 {
    var position_: Int? = null
    var duration_: Int? = null
    while (true) {
      // Example: {"position": 30, "duration": 120} matches index 0, then index 1, and returns
      // Progress2(30, 120). A missing duration leaves it null.
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> position_ = NullableIntAdapter.fromJson(reader, customScalarAdapters)
        1 -> duration_ = NullableIntAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    return MovieFragment.Progress2(position_, duration_)
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: MovieFragment.Progress2,
  ) {
    // Both keys are always written, with null values written as JSON null rather than left out.
    writer.name("position")
    NullableIntAdapter.toJson(writer, customScalarAdapters, value.position)
    writer.name("duration")
    NullableIntAdapter.toJson(writer, customScalarAdapters, value.duration)
  }

  private val RESPONSE_NAMES: List<String> = listOf("position", "duration")
}
