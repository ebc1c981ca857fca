/*
 * Converts EpgFragment.SubProgram between JSON and objects with Apollo's built-in adapters:
 * fromJson reads fields by name in any order, and toJson writes the five fields in a fixed order.
 * Only startOverAvailable is required; the other four may be null.
 */
package app.fragments

import com.apollographql.apollo3.api.BooleanAdapter
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object PlaybackWindowAdapter : Adapter<EpgFragment.SubProgram> {
  /**
   * Each name's index in this list is the branch number that fromJson matches, so reordering the
   * list would send values to the wrong fields.
   */
  private val RESPONSE_NAMES: List<String> = listOf("start", "stop", "live", "startOverAvailable", "transmissionId")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): EpgFragment.SubProgram {
    var start: Int? = null
    var stop: Int? = null
    var live: Boolean? = null
    var startOverAvailable: Boolean? = null
    var transmissionId: String? = null
    while (true) {
      // selectName gives the index of the current name in RESPONSE_NAMES, and any other result
      // ends the loop.
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> start = NullableIntAdapter.fromJson(reader, customScalarAdapters)
        1 -> stop = NullableIntAdapter.fromJson(reader, customScalarAdapters)
        2 -> live = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
        // Unlike the other fields, this uses the non-null BooleanAdapter, so a JSON null here
        // fails instead of giving null.
        3 -> startOverAvailable = BooleanAdapter.fromJson(reader, customScalarAdapters)
        4 -> transmissionId = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // If startOverAvailable never appeared, the !! throws a NullPointerException. If a name
    // appears twice, the later value wins.
    return EpgFragment.SubProgram(start, stop, live, startOverAvailable!!, transmissionId)
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: EpgFragment.SubProgram,
  ) {
    // No beginObject or endObject is called here, so the writer must already be inside an object.
    writer.name("start")
    NullableIntAdapter.toJson(writer, customScalarAdapters, value.start)
    writer.name("stop")
    NullableIntAdapter.toJson(writer, customScalarAdapters, value.stop)
    writer.name("live")
    NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.live)
    writer.name("startOverAvailable")
    // This has no null branch, which matches startOverAvailable being required when reading.
    BooleanAdapter.toJson(writer, customScalarAdapters, value.startOverAvailable)
    writer.name("transmissionId")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.transmissionId)
  }
}
