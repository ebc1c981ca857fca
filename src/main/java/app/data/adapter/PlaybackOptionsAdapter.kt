/*
 * Converts a media JSON object into a MediaFragment and back. Each nested field goes to its own
 * adapter: StreamSourceAdapter for stream entries, SubtitleAdapter for subtitles, and
 * TrickmodeAdapter and StreamRequestAdapter for the two single objects. The nested adapters are
 * wrapped in obj(), which opens and closes their braces, so their own fromJson and toJson handle
 * only the fields inside.
 */
package app.data.adapter

import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object PlaybackOptionsAdapter : Adapter<MediaFragment> {
    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters
    ): MediaFragment {
        // Each field starts null and stays null if its key never appears; a key that appears twice
        // keeps the last value read.
        var streams: List<MediaFragment.Stream?>? = null
        var subtitles: List<MediaFragment.Subtitle?>? = null
        var duration: Int? = null
        var trickmode: MediaFragment.Trickmode? = null
        var concurrency: MediaFragment.Concurrency? = null
        while (true) {
            // selectName maps the next key to its index in RESPONSE_NAMES. Any result outside 0–4
            // falls to else, which returns the built value. Both streams and subtitles go through
            // !! there, so an object lacking either key throws NullPointerException.
            when (reader.selectName(RESPONSE_NAMES)) {
                // In obj().nullable().list() the list itself has no nullable wrapper, so only its
                // entries may be null: [null, {...}] gives a two-item list whose first item is
                // null.
                0 -> streams =
                    StreamSourceAdapter.obj().nullable().list().fromJson(
                        reader,
                        customScalarAdapters
                    )

                1 -> subtitles =
                    SubtitleAdapter.obj().nullable().list().fromJson(
                        reader,
                        customScalarAdapters
                    )

                2 -> duration = NullableIntAdapter.fromJson(reader, customScalarAdapters)

                3 -> trickmode = TrickmodeAdapter.obj().nullable().fromJson(
                    reader,
                    customScalarAdapters
                )

                4 -> concurrency =
                    StreamRequestAdapter.obj().nullable().fromJson(
                        reader,
                        customScalarAdapters
                    )

                else -> return MediaFragment(
                    streams = streams!!,
                    subtitles = subtitles!!,
                    duration = duration,
                    trickmode = trickmode,
                    concurrency = concurrency
                )
            }
        }
    }

    /**
     * Writes all five names in RESPONSE_NAMES order, including those whose value is null, so
     * reading the output back with fromJson sets every field again.
     */
    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: MediaFragment
    ) {
        writer.name("streams")
        StreamSourceAdapter.obj().nullable().list()
            .toJson(writer, customScalarAdapters, value.streams)
        writer.name("subtitles")
        SubtitleAdapter.obj().nullable().list()
            .toJson(writer, customScalarAdapters, value.subtitles)
        writer.name("duration")
        NullableIntAdapter.toJson(writer, customScalarAdapters, value.duration)
        writer.name("trickmode")
        TrickmodeAdapter.obj().nullable()
            .toJson(writer, customScalarAdapters, value.trickmode)
        writer.name("concurrency")
        StreamRequestAdapter.obj().nullable()
            .toJson(writer, customScalarAdapters, value.concurrency)
    }

    /**
     * The positions here must match the when branches in fromJson; moving a name changes which
     * variable receives its value.
     */
    private val RESPONSE_NAMES = listOf("streams", "subtitles", "duration", "trickmode", "concurrency")
}
