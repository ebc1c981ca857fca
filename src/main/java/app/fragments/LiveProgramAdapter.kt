/*
 * Maps a program object with a live flag, start and stop integers and a title to and from
 * EventFragment.SubProgram2. fromJson fills one nullable local per field as the names are matched,
 * then builds the result. toJson writes the same four names back in a fixed order, so every field
 * is always present in the output, as a value or as null.
 */
package app.fragments

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object LiveProgramAdapter : Adapter<EventFragment.SubProgram2> {
  private val RESPONSE_NAMES: List<String> = listOf("live", "programStart", "programStop", "title")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): EventFragment.SubProgram2
      {
    var live: Boolean? = null
    var programStart: Int? = null
    var programStop: Int? = null
    var title: String? = null

    // Indices 0 to 3 follow the order of RESPONSE_NAMES, so inserting a name there means
    // renumbering these branches. Any other result ends the loop, and fields that never appear
    // stay null.
    loop@ while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> live = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
        // Both bounds are read as Int? by NullableIntAdapter, so a missing or null programStart or
        // programStop reaches the model as null, not as 0.
        1 -> programStart = NullableIntAdapter.fromJson(reader, customScalarAdapters)
        2 -> programStop = NullableIntAdapter.fromJson(reader, customScalarAdapters)
        3 -> title = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        else -> break@loop
      }
    }
    return EventFragment.SubProgram2(
      live = live,
      programStart = programStart,
      programStop = programStop,
      title = title
    )
  }

  /**
   * Emits only name and value pairs into an object the caller has already opened; null fields are
   * written as JSON null, not left out.
   */
  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: EventFragment.SubProgram2,
  ) {
    writer.name("live")
    NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.live)
    writer.name("programStart")
    NullableIntAdapter.toJson(writer, customScalarAdapters, value.programStart)
    writer.name("programStop")
    NullableIntAdapter.toJson(writer, customScalarAdapters, value.programStop)
    writer.name("title")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.title)
  }
}
