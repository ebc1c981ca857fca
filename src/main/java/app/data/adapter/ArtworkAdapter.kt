/*
 * Converts one poster-art node with optional url and type strings to and from MovieFragment.Node1.
 * PosterArtAdapter applies it to each element of its nodes array through obj(), which supplies the
 * surrounding object braces.
 */
package app.data.adapter

import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object ArtworkAdapter : Adapter<MovieFragment.Node1> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      MovieFragment.Node1 {
    var url_: String? = null
    var type_: String? = null
    while (true) {
      // selectName gives the matched key's position in RESPONSE_NAMES, so branch 0 is url and 1 is
      // type. A key missing from the JSON leaves its value null.
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> url_ = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        1 -> type_ = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    return MovieFragment.Node1(url_, type_)
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: MovieFragment.Node1,
  ) {
    writer.name("url")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.url)
    writer.name("type")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.type)
  }

  private val RESPONSE_NAMES: List<String> = listOf("url", "type")
}
