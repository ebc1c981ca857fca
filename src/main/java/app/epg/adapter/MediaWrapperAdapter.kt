/*
 * Maps the data of PlayAndroidMediaQuery, which is a single nullable media field, and hands the
 * object itself to MediaNodeAdapter.
 */
package app.epg.adapter

import com.apollographql.apollo3.api.json.JsonWriter
import app.epg.query.PlayAndroidMediaQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

@Suppress("RemoveRedundantBackticks")
object MediaWrapperAdapter : Adapter<PlayAndroidMediaQuery.MediaData> {
    private val FIELD_NAMES = listOf("media")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PlayAndroidMediaQuery.MediaData {
        var media: PlayAndroidMediaQuery.Media2? = null
        while (true) {
            when (reader.selectName(FIELD_NAMES)) {
                // obj(true) buffers the media object so MediaNodeAdapter can rewind and read it a
                // second time. Its rewind relies on this buffering.
                0 -> media =
                    MediaNodeAdapter.obj(true).nullable().fromJson(reader, customScalarAdapters)
                else -> break
            }
        }

        // If the media key is missing, or media is JSON null, MediaData holds null.
        return PlayAndroidMediaQuery.MediaData(media)
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: PlayAndroidMediaQuery.MediaData
    ) {
        // toJson uses the same buffered wrapper, and nullable() writes a null media as JSON null.
        writer.name("media")
        MediaNodeAdapter.obj(true).nullable()
            .toJson(writer, customScalarAdapters, value.media)
    }
}
