/*
 * Maps one subtitle object to MediaFragment.Subtitle and back, once for each entry of the
 * subtitles list in PlaybackOptionsAdapter. Every field is an optional string or boolean read
 * through Apollo's nullable scalar adapters, so a missing key and a JSON null both end up as null.
 * Unlike StreamSourceAdapter, nothing here uses !!.
 */
package app.data.adapter

import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object SubtitleAdapter : Adapter<MediaFragment.Subtitle> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): MediaFragment.Subtitle {
        var url: String? = null
        var closedCaptions: Boolean? = null
        var languageCode: String? = null
        var useAsDefault: Boolean? = null
        while (true) {
            // Indexes 0–3 select the field; any other result returns the Subtitle built so far.
            // For example, an object holding only languageCode yields url, closedCaptions and
            // useAsDefault as null.
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> url = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                1 -> closedCaptions = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
                2 -> languageCode = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                3 -> useAsDefault = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
                else -> return MediaFragment.Subtitle(
                    url = url,
                    closedCaptions = closedCaptions,
                    languageCode = languageCode,
                    useAsDefault = useAsDefault
                )
            }
        }
    }

    /**
     * Writes all four names in RESPONSE_NAMES order, even when their values are null.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: MediaFragment.Subtitle) {
        writer.name("url")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.url)
        writer.name("closedCaptions")
        NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.closedCaptions)
        writer.name("languageCode")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.languageCode)
        writer.name("useAsDefault")
        NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.useAsDefault)
    }

    /**
     * The positions must match the when branches in fromJson.
     */
    private val RESPONSE_NAMES = listOf("url", "closedCaptions", "languageCode", "useAsDefault")
}
