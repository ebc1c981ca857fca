/*
 * Converts one image node with optional url and type strings to and from MovieFragment.Node.
 * ImageArtAdapter applies it to each element of its nodes array.
 */
package app.data.adapter

import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object ImageAdapter : Adapter<MovieFragment.Node> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      MovieFragment.Node {
    var url_: String? = null
    var type_: String? = null
    while (true) {
      // Branch numbers are positions in RESPONSE_NAMES. Reordering that list without changing
      // these branches would store url in type and type in url.
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> url_ = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        1 -> type_ = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // Keys absent from the JSON stay null, and a repeated key keeps its last value.
    return MovieFragment.Node(url_, type_)
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: MovieFragment.Node,
  ) {
    writer.name("url")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.url)
    writer.name("type")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.type)
  }

  private val RESPONSE_NAMES: List<String> = listOf("url", "type")
}
