/*
 * Reads and writes the optional position and duration integers of EpisodeFragment.Progress2 inside
 * an object the caller has opened.
 */
package app.data.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object PositionDurationAdapter : Adapter<EpisodeFragment.Progress2> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): EpisodeFragment.Progress2 {
    var position: Int? = null
    var duration: Int? = null

    // Indices follow FIELD_NAMES, 0 for position and 1 for duration; an absent key leaves its
    // value null, so {"position": 30} gives position 30 and duration null.
    while (true) {
      when (reader.selectName(FIELD_NAMES)) {
        0 -> position = NullableIntAdapter.fromJson(reader, customScalarAdapters)
        1 -> duration = NullableIntAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }

    return EpisodeFragment.Progress2(
      position = position,
      duration = duration
    )
  }

  /**
   * Both names are always written, null values included, so an absent key reads back as an
   * explicit null.
   */
  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: EpisodeFragment.Progress2) {
    writer.name("position")
    NullableIntAdapter.toJson(writer, customScalarAdapters, value.position)
    writer.name("duration")
    NullableIntAdapter.toJson(writer, customScalarAdapters, value.duration)
  }

  private val FIELD_NAMES = listOf(
    "position",
    "duration"
  )
}
