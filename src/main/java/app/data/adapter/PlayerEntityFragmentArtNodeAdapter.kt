/*
 * Reads and writes one art node's url and type, both optional strings, inside an object that its
 * caller has already opened.
 */
package app.data.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object PlayerEntityFragmentArtNodeAdapter : Adapter<EntityFragment.Node> {
  private val RESPONSE_KEYS = listOf("url", "type")

  override fun fromJson(
    reader: JsonReader,
    customScalarAdapters: CustomScalarAdapters
  ): EntityFragment.Node {
    var url: String? = null
    var type: String? = null
    // Keys are matched by their index in RESPONSE_KEYS; any other result ends the loop, so a
    // missing key leaves its field null.
    while (true) {
      when (reader.selectName(RESPONSE_KEYS)) {
        0 -> url = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        1 -> type = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    return EntityFragment.Node(url = url, type = type)
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: EntityFragment.Node
  ) {
    // Both keys are always written, as JSON null when a value is absent.
    writer.name("url")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.url)
    writer.name("type")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.type)
  }
}
