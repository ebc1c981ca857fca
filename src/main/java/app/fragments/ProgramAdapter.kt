/*
 * Maps a JSON object to and from EventFragment.Transmission with five fields, all of them
 * nullable. fromJson fills whichever keys it finds, so an absent key simply stays null. toJson
 * writes every key in RESPONSE_NAMES order, even when its value is null. LiveProgramAdapter
 * handles each nested sub-program.
 */
package app.fragments

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

internal object ProgramAdapter : Adapter<EventFragment.Transmission> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): EventFragment.Transmission {
    var live: Boolean? = null
    var programStart: Int? = null
    var programStop: Int? = null
    var title: String? = null
    var subPrograms: List<EventFragment.SubProgram2?>? = null
    while (true) {
      // The index matches RESPONSE_NAMES, so 0 is live and 4 is subPrograms. Any other result ends
      // the loop.
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> live = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
        1 -> programStart = NullableIntAdapter.fromJson(reader, customScalarAdapters)
        2 -> programStop = NullableIntAdapter.fromJson(reader, customScalarAdapters)
        3 -> title = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        // Read from the inside out: obj() parses one object, nullable() allows a null element,
        // list() reads the array, and the outer nullable() allows the whole value to be null. For
        // example, [null, {…}] gives a list of two, null first. A plain obj() does not buffer,
        // unlike the obj(true) used for nodes.
        4 -> subPrograms =
            LiveProgramAdapter.obj().nullable().list().nullable().fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    return EventFragment.Transmission(
      live = live,
      programStart = programStart,
      programStop = programStop,
      title = title,
      subPrograms = subPrograms
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: EventFragment.Transmission
  ) {
    // NullableBooleanAdapter writes a JSON null when live is null, so the key is never left out.
    writer.name("live")
    NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.live)
    writer.name("programStart")
    NullableIntAdapter.toJson(writer, customScalarAdapters, value.programStart)
    writer.name("programStop")
    NullableIntAdapter.toJson(writer, customScalarAdapters, value.programStop)
    writer.name("title")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.title)
    writer.name("subPrograms")
    // This is the same adapter chain as in fromJson, so written lists read back with the same
    // shape.
    LiveProgramAdapter.obj().nullable().list().nullable().toJson(writer,
        customScalarAdapters, value.subPrograms)
  }

  private val RESPONSE_NAMES: List<String> = listOf("live", "programStart", "programStop", "title",
      "subPrograms")
}
