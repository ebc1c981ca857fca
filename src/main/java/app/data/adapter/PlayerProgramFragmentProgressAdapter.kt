/*
 * Reads and writes PlayerProgramFragment.Progress2, which holds two nullable integers named
 * position and duration. Keys are matched by name, and a missing key leaves its value null, so
 * {"duration": 120} gives position = null and duration = 120. toJson always writes both keys, null
 * ones included.
 */
package app.data.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object PlayerProgramFragmentProgressAdapter : Adapter<PlayerProgramFragment.Progress2> {
  private val RESPONSE_KEYS = listOf("position", "duration")


  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      PlayerProgramFragment.Progress2 {
    var position: Int? = null
    var duration: Int? = null
    while(true) {
      // The returned index is the key's position in RESPONSE_KEYS: 0 for position, 1 for duration.
      when (reader.selectName(RESPONSE_KEYS)) {
        0 -> position = NullableIntAdapter.fromJson(reader, customScalarAdapters)
        1 -> duration = NullableIntAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    return PlayerProgramFragment.Progress2(position, duration)
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters,
      value: PlayerProgramFragment.Progress2) {
    writer.name("position")
    NullableIntAdapter.toJson(writer, customScalarAdapters, value.position)
    writer.name("duration")
    NullableIntAdapter.toJson(writer, customScalarAdapters, value.duration)
  }
}
