/*
 * Reads and writes the Movie variant of ShallowEntityFragment: its __typename plus a
 * shallowMovieFragment that ProgrammeAdapter parses from the same JSON object. fromJson reads
 * __typename, rewinds, and hands the whole object to ProgrammeAdapter. toJson writes __typename
 * and then ProgrammeAdapter's fields beside it.
 */
package app.fragments

import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader

object ShallowEntityFragmentOnMovieAdapter : Adapter<ShallowEntityFragment.OnMovie> {
  private val RESPONSE_NAMES: List<String> = listOf(
    "__typename"
  )

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ShallowEntityFragment.OnMovie {
    var __typename: String? = null

    loop@ while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
        else -> break@loop
      }
    }
    // Without the rewind, ProgrammeAdapter would start past the keys already consumed. The reader
    // must be buffered for the rewind to work.
    reader.rewind()
    val fragment = ProgrammeAdapter.fromJson(reader, customScalarAdapters)

    return ShallowEntityFragment.OnMovie(
      __typename = __typename!!,
      shallowMovieFragment = fragment
    )
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ShallowEntityFragment.OnMovie) {
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
    ProgrammeAdapter.toJson(writer, customScalarAdapters, value.shallowMovieFragment)
  }
}
