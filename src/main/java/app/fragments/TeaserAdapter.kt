/*
 * Converts a ShallowEpisodeFragment.Teaser between JSON and its two fields. fromJson fills label
 * and watermark from whichever names selectName matches. toJson always writes both names in the
 * same order and lets the wrapped adapters write null values.
 */
package app.fragments

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

internal object TeaserAdapter : Adapter<ShallowEpisodeFragment.Teaser> {
    private val FIELD_NAMES = listOf("label", "watermark")

    public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
            ShallowEpisodeFragment.Teaser {
        // Fields absent from the object stay null, so an empty object yields a Teaser with both
        // values null.
        var label: ShallowEpisodeFragment.Label2? = null
        var watermark: String? = null
        while (true) {
            when (reader.selectName(FIELD_NAMES)) {
                // obj() makes the label adapter read a nested object, and nullable() accepts a
                // JSON null in its place.
                0 -> label =
                        TextBackgroundAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
                1 -> watermark = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        return ShallowEpisodeFragment.Teaser(
                label,
                watermark
        )
    }

    public override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        `value`: ShallowEpisodeFragment.Teaser
    ) {
        writer.name("label")
        TextBackgroundAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.label)
        writer.name("watermark")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.watermark)
    }
}
