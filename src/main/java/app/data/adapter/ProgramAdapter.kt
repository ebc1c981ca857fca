/*
 * Converts the Program variant of ShallowEntityReflectedFragment. fromJson picks up __typename,
 * rewinds, and lets ProgramDetailsAdapter parse the same object into programFragment, while toJson
 * writes the type name followed by that fragment's fields into the caller's open object.
 */
package app.data.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object ProgramAdapter : Adapter<ShallowEntityReflectedFragment.OnProgram> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ShallowEntityReflectedFragment.OnProgram {
    var typename: String? = null

    // Only index 0, __typename, is read; any other selectName result stops the scan.
    while (true) {
      when (reader.selectName(FIELD_NAMES)) {
        0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }

    // The fragment's fields live in the same object, so read it again from the start.
    reader.rewind()
    val programFragment = ProgramDetailsAdapter.fromJson(reader, customScalarAdapters)

    // A missing __typename throws NullPointerException here, after the fragment has already been
    // parsed.
    return ShallowEntityReflectedFragment.OnProgram(
      __typename = typename!!,
      programFragment = programFragment
    )
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ShallowEntityReflectedFragment.OnProgram) {
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
    ProgramDetailsAdapter.toJson(writer, customScalarAdapters, value.programFragment)
  }

  private val FIELD_NAMES = listOf(
    "__typename"
  )
}
