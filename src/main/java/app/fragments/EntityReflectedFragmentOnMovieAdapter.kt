/*
 * Converts EntityReflectedFragment.OnMovie, a __typename plus a movie fragment that
 * ProgramDetailsAdapter reads from and writes into the same JSON object. fromJson reads the type
 * name first, then rewinds so ProgramDetailsAdapter starts again at the top of the object. toJson
 * writes the name and then appends the fragment's fields.
 */
package app.fragments

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object EntityReflectedFragmentOnMovieAdapter : Adapter<EntityReflectedFragment.OnMovie> {
  private val RESPONSE_NAMES: List<String> = listOf("__typename")

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters,
      `value`: EntityReflectedFragment.OnMovie) {
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, `value`.__typename)

    ProgramDetailsAdapter.toJson(writer, customScalarAdapters, `value`.movieFragment)
  }

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      EntityReflectedFragment.OnMovie {
    var typename: String? = null

    while(true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }

    // Without this rewind ProgramDetailsAdapter would start from the end of the object, where the
    // type-name scan stopped.
    reader.rewind()
    val movieFragment = ProgramDetailsAdapter.fromJson(reader, customScalarAdapters)
    // typename!! throws if __typename was missing.
    return EntityReflectedFragment.OnMovie(
            __typename = typename!!,
            movieFragment = movieFragment
        )
  }
}
