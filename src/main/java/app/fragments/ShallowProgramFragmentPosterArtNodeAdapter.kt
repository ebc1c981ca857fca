/*
 * Reads one poster-art node, an object with optional url and type strings, into
 * ShallowProgramFragment.Node1 and writes it back. ShallowProgramFragmentPosterArtAdapter applies
 * it to each non-null element of its nodes list through obj(), which supplies the surrounding
 * object braces.
 */
package app.fragments

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object ShallowProgramFragmentPosterArtNodeAdapter : Adapter<ShallowProgramFragment.Node1> {
  private val RESPONSE_NAMES: List<String> = listOf(
    "url",
    "type"
  )

  /**
   * An absent url or type key leaves that field null; no key is required.
   */
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ShallowProgramFragment.Node1 {
    var url: String? = null
    var type: String? = null
    // If a key appears twice, the later value overwrites the earlier one. Any selectName result
    // other than 0 or 1 ends the scan.
    loop@ while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> url = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        1 -> type = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        else -> break@loop
      }
    }

    return ShallowProgramFragment.Node1(
      url = url, type = type
    )
  }

  /**
   * Both keys are always written, a null value as JSON null.
   */
  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ShallowProgramFragment.Node1) {
    // Keys are written in RESPONSE_NAMES order, url before type.
    writer.name("url")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.url)
    writer.name("type")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.type)
  }

  const val VERSION: Int = 8
}
