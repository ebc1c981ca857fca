/*
 * Converts between a JSON object and MovieFragment.Node1, which holds a required __typename and a
 * fragment that ArtAdapter reads and writes. fromJson reads __typename first, then rewinds so that
 * ArtAdapter parses the same object from its first key. toJson writes __typename and then lets
 * ArtAdapter add its fields to the same open object.
 */
package app.fragments

import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER")
object ItemFragmentAdapter : com.apollographql.apollo3.api.Adapter<MovieFragment.Node1> {
  private val RESPONSE_NAMES = listOf(
    "__typename"
  )

  override fun fromJson(reader: JsonReader,
      customScalarAdapters: com.apollographql.apollo3.api.CustomScalarAdapters): MovieFragment.Node1 {
    var __typename: String? = null

    // read the __typename field
    while(true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> __typename = com.apollographql.apollo3.api.StringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    reader.rewind()
    // This is not a safe call, so ArtAdapter runs even when __typename is null; that case then
    // fails at the !! below.
    val artFragment =__typename.let {ArtAdapter.fromJson(reader, customScalarAdapters) }
    return MovieFragment.Node1(
      __typename = __typename!!,
      artFragment = artFragment
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: com.apollographql.apollo3.api.CustomScalarAdapters,
    value: MovieFragment.Node1
  ) {
    writer.name("__typename")
    com.apollographql.apollo3.api.StringAdapter.toJson(writer, customScalarAdapters,
        value.__typename)
    ArtAdapter.toJson(writer, customScalarAdapters, value.artFragment)
  }
}
