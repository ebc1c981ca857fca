/*
 * Maps the top-level data of PlayMediaAdQuery, made of a nullable media object and a nullable ad
 * object, and hands each one to MediaRefAdapter or AdInfoAdapter. A missing or null key gives a
 * null property.
 */
package app.epg.adapter

import com.apollographql.apollo3.api.json.JsonWriter
import app.epg.query.PlayMediaAdQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

@Suppress("RemoveRedundantBackticks")
object AdPlacementAdapter : Adapter<PlayMediaAdQuery.Data> {
    private val FIELD_NAMES = listOf("media", "ad")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PlayMediaAdQuery.Data {
        var media: PlayMediaAdQuery.Media? = null
        var ad: PlayMediaAdQuery.Ad? = null
        while (true) {
            when (reader.selectName(FIELD_NAMES)) {
                // obj(true) buffers the media object. MediaRefAdapter needs this because it
                // rewinds the reader and reads the same object twice.
                0 -> media =
                    MediaRefAdapter.obj(true).nullable().fromJson(reader, customScalarAdapters)
                // AdInfoAdapter reads its fields in a single pass, so the unbuffered obj() is
                // enough here.
                1 -> ad = AdInfoAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
                else -> break
            }
        }

        return PlayMediaAdQuery.Data(media, ad)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: PlayMediaAdQuery.Data) {
        writer.name("media")
        MediaRefAdapter.obj(true).nullable().toJson(writer, customScalarAdapters, value.media)
        writer.name("ad")
        AdInfoAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.ad)
    }
}
