/*
 * Reads and writes ShallowProgramFragment.Teaser, a plain object with two optional fields: label,
 * handled as a nested object by ShallowProgramFragmentLabelAdapter, and watermark, a string.
 * Unlike the adapters that embed a fragment, it never rewinds the reader and has no __typename to
 * require.
 */
package app.fragments

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object LabelWatermarkAdapter : Adapter<ShallowProgramFragment.Teaser> {
  private val RESPONSE_NAMES: List<String> = listOf("label", "watermark")

  /**
   * Both fields may be missing or null, so {"watermark":"x"} yields a Teaser with label null and
   * watermark "x", and nothing here throws for absent keys.
   */
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ShallowProgramFragment.Teaser {
    var label: ShallowProgramFragment.Label? = null
    var watermark: String? = null
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> label = ShallowProgramFragmentLabelAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
        1 -> watermark = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    return ShallowProgramFragment.Teaser(
            label = label,
            watermark = watermark

    )
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ShallowProgramFragment.Teaser) {
    writer.name("label")
    ShallowProgramFragmentLabelAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.label)
    writer.name("watermark")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.watermark)
  }
}
