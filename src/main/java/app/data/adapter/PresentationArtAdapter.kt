/*
 * Converts an object's url and type fields to and from PlayerProgramFragment.UrlNode.
 * ReferredNodesAdapter applies it to each element of the poster art node list.
 */
package app.data.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

// Reads and writes a url/type pair used as a node of the poster art.
object PresentationArtAdapter : Adapter<PlayerProgramFragment.UrlNode> {
  private val RESPONSE_NAMES = listOf("url", "type")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PlayerProgramFragment.UrlNode {
    // Both fields start as null and stay null when their key is absent or holds JSON null, so an
    // empty object {} yields UrlNode(url = null, type = null).
    var url: String? = null
    var type: String? = null
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> url = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        1 -> type = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    return PlayerProgramFragment.UrlNode(
      url = url,
      type = type
    )
  }

  /**
   * Both names are always written, so a null url appears as "url": null rather than being left
   * out.
   */
  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: PlayerProgramFragment.UrlNode) {
    writer.name("url")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.url)
    writer.name("type")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.type)
  }
}
