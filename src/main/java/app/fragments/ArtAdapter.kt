/*
 * Converts between an art object's JSON fields (url, type, ratio, width) and ArtFragment. Fields
 * can be read in any order but are always written in a fixed order. Every field is nullable, so a
 * missing entry leaves its value null instead of failing.
 */
package app.fragments

import app.graphql.scalar.ArtRatioTypeAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import dk.tv2.tv2playtv.type.ArtRatioType

object ArtAdapter : Adapter<ArtFragment> {
  /**
   * The position of each name is the index selectName returns, so this order must match the when
   * branches in fromJson.
   */
  private val RESPONSE_NAMES: List<String> = listOf(
    "url",
    "type",
    "ratio",
    "width"
  )

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ArtFragment {
    var url: String? = null
    var type: String? = null
    var ratio: ArtRatioType? = null
    var width: Int? = null
    // The reader must already be inside the object, since no object is begun here; the loop stops
    // at the first selectName result outside 0..3.
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> url = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        1 -> type = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        2 -> ratio = ArtRatioTypeAdapter.nullable().fromJson(reader, customScalarAdapters)
        3 -> width = NullableIntAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    return ArtFragment(
      url = url,
      type = type,
      ratio = ratio,
      width = width
    )
  }

  /**
   * Writes names and values only; the caller opens and closes the surrounding object.
   */
  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, `value`: ArtFragment) {
    writer.name("url")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.url)
    writer.name("type")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.type)
    writer.name("ratio")
    ArtRatioTypeAdapter.nullable().toJson(writer, customScalarAdapters, value.ratio)
    writer.name("width")
    NullableIntAdapter.toJson(writer, customScalarAdapters, value.width)
  }
}
