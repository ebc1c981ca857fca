/*
 * Converts the trickmode object of MediaFragment, which holds one optional URL string, to and from
 * JSON. PlaybackOptionsAdapter wraps this adapter with obj() and nullable(), so a JSON null
 * trickmode is handled there and never reaches fromJson here.
 */
package app.data.adapter

import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object TrickmodeAdapter : Adapter<MediaFragment.Trickmode> {
    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters
    ): MediaFragment.Trickmode {
        var webVideoTextTracksFormatUrl: String? = null
        while (true) {
            // Only index 0 is handled; any other selectName result returns the Trickmode, with a
            // null URL if the key was absent or null.
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> webVideoTextTracksFormatUrl =
                    NullableStringAdapter.fromJson(reader, customScalarAdapters)

                else -> return MediaFragment.Trickmode(
                    webVideoTextTracksFormatUrl = webVideoTextTracksFormatUrl
                )
            }
        }
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: MediaFragment.Trickmode
    ) {
        // The key is written even when the URL is null.
        writer.name("webVideoTextTracksFormatUrl")
        NullableStringAdapter.toJson(
            writer,
            customScalarAdapters,
            value.webVideoTextTracksFormatUrl
        )
    }

    /**
     * With a single name, index 0 is the only branch in fromJson.
     */
    private val RESPONSE_NAMES = listOf("webVideoTextTracksFormatUrl")
}
