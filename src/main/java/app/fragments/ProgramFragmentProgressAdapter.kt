/*
 * Converts a program's progress object between JSON and ProgramFragment.Progress, pairing its
 * __typename with a fragment that PlaybackProgressAdapter parses from the same object. Reading
 * makes two passes over the object, so it needs a reader that can rewind. Writing puts __typename
 * first and then lets PlaybackProgressAdapter add its fields beside it.
 */
package app.fragments

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object ProgramFragmentProgressAdapter : Adapter<ProgramFragment.Progress> {
  private val RESPONSE_NAMES: List<String> = listOf("__typename")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ProgramFragment.Progress {
    var typename: String? = null
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }

    // The fragment reads its fields from the start of the same object
    reader.rewind()
    val progressFragment = PlaybackProgressAdapter.fromJson(reader, customScalarAdapters)
    // typename!! throws when the object had no __typename, so no Progress is built without one.
    return ProgramFragment.Progress(__typename = typename!!, progressFragment = progressFragment)
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: ProgramFragment.Progress,
  ) {
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
    PlaybackProgressAdapter.toJson(writer, customScalarAdapters, value.progressFragment)
  }
}
