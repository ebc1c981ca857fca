/*
 * Reads a JSON object with optional url and type strings into ShallowProgramFragment.Node and
 * writes it back with the same two keys. fromJson matches each key against RESPONSE_NAMES through
 * selectName and reads its value with NullableStringAdapter, while toJson writes url and then
 * type.
 */
package app.fragments

import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object ShallowProgramFragmentImageArtNodeAdapter : Adapter<ShallowProgramFragment.Node> {
  /**
   * selectName returns a position in this list, so swapping the entries without also swapping the
   * when branches would swap url and type.
   */
  private val RESPONSE_NAMES: List<String> = listOf("url", "type")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ShallowProgramFragment.Node {
    var url: String? = null
    var type: String? = null
    while (true) {
      // The loop stops at the first result outside the list's two positions.
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> url = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        1 -> type = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // Both fields are optional, so an empty object still yields UrlNode(null, null).
    return ShallowProgramFragment.Node(url, type)
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: ShallowProgramFragment.Node,
  ) {
    // Only name/value pairs are written here, so the caller opens and closes the object.
    writer.name("url")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.url)
    writer.name("type")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.type)
  }
}
