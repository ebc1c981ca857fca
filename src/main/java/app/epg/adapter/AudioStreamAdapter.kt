/*
 * Maps an audio stream of PlayAndroidMobileRadioQuery with three required fields: a __typename, a
 * format decoded by AudioFormatAdapter, and a url. fromJson collects the fields by name and then
 * builds Audio, and toJson writes the same three fields back.
 */
package app.epg.adapter

import com.apollographql.apollo3.api.json.JsonWriter
import app.epg.query.PlayAndroidMobileRadioQuery
import app.graphql.adapter.AudioFormatAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import dk.tv2.player.mobile.type.AudioFormat

@Suppress("RemoveRedundantBackticks")
object AudioStreamAdapter : Adapter<PlayAndroidMobileRadioQuery.Audio> {
    private val FIELD_NAMES = listOf("__typename", "format", "url")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PlayAndroidMobileRadioQuery.Audio {
        var `__typename`: String? = null
        var format: AudioFormat? = null
        @Suppress("LocalVariableName") var __url: String? = null
        // The loop stops on any selectName result other than 0–2.
        while (true) {
            when (reader.selectName(FIELD_NAMES)) {
                0 -> `__typename` = StringAdapter.fromJson(reader, customScalarAdapters)
                1 -> format = AudioFormatAdapter.fromJson(reader, customScalarAdapters)
                2 -> __url = StringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }

        // Each !! throws NullPointerException if its key never appeared. For example, a response
        // without url fails here instead of producing a partial Audio.
        return PlayAndroidMobileRadioQuery.Audio(
            `__typename`!!,
            format!!,
            __url!!
        )
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: PlayAndroidMobileRadioQuery.Audio
    ) {
        // Keys are written in the order __typename, format, url, which matches FIELD_NAMES.
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
        writer.name("format")
        AudioFormatAdapter.toJson(writer, customScalarAdapters, value.format)
        writer.name("url")
        StringAdapter.toJson(writer, customScalarAdapters, value.url)
    }
}
