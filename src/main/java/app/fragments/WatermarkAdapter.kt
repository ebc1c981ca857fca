/*
 * Converts EntityFragment.Teaser1, an object with a single nullable watermark string, to and from
 * JSON.
 */
package app.fragments

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

internal object WatermarkAdapter : Adapter<EntityFragment.Teaser1> {
    private val FIELD_NAMES = listOf("watermark")

    public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): EntityFragment.Teaser1 {
        // Stays null when the object has no watermark or holds JSON null, so an empty object still
        // decodes.
        var watermark: String? = null
        while (true) {
            when (reader.selectName(FIELD_NAMES)) {
                0 -> watermark = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        return EntityFragment.Teaser1(
                watermark
        )
    }

    public override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, `value`: EntityFragment.Teaser1) {
        // The name is always written, even for a null watermark, which NullableStringAdapter
        // writes as null.
        writer.name("watermark")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.watermark)
    }
}
