/*
 * Converts an object's url and type fields to and from PlayerProgramFragment.Node. The read and
 * write steps match PresentationArtAdapter field for field, but the result is Node rather than
 * UrlNode.
 */
package app.data.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

// Reads and writes a standalone url/type pair.
object UrlTypeAdapter : Adapter<PlayerProgramFragment.Node> {
  private val RESPONSE_NAMES = listOf("url", "type")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PlayerProgramFragment.Node {
    var url: String? = null
    var type: String? = null
    while (true) {
      // Any index other than 0 or 1 ends the loop, and the Node is built from whatever was read up
      // to then.
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> url = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        1 -> type = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    return PlayerProgramFragment.Node(
      url = url,
      type = type
    )
  }

  /**
   * Output order is always url then type, whatever order the fields were read in.
   */
  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: PlayerProgramFragment.Node) {
    writer.name("url")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.url)
    writer.name("type")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.type)
  }
}
