/*
 * Converts ShallowSeriesFragment.Teaser to and from JSON: a nullable label object handled by
 * TextColorAdapter through obj(), and a nullable watermark string. toJson hands its work to write,
 * which does the field writing and can also be called directly with the same arguments.
 */
package app.fragments

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object ShallowSeriesFragmentTeaserAdapter : Adapter<ShallowSeriesFragment.Teaser> {
  private val RESPONSE_NAMES: List<String> = listOf("label", "watermark")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      ShallowSeriesFragment.Teaser {
    var label: ShallowSeriesFragment.Label2? = null
    var watermark: String? = null
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        // obj() opens and closes the nested label object around TextColorAdapter, and nullable()
        // returns null for a JSON null without opening it.
        0 -> label =
            TextColorAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
        1 -> watermark = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    return ShallowSeriesFragment.Teaser(
        label = label,
        watermark = watermark
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: ShallowSeriesFragment.Teaser,
  ) {
    write(writer, customScalarAdapters, value)
  }

  fun write(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: ShallowSeriesFragment.Teaser,
  ) {
    // Writes into an object the caller has already begun; both keys appear every time, with null
    // values as JSON null.
    writer.name("label")
    TextColorAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.label)
    writer.name("watermark")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.watermark)
  }
}
