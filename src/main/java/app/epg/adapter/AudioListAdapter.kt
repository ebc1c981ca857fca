/*
 * Maps the data of PlayAndroidMobileRadioQuery, which holds one nullable audio object that
 * AudioStreamAdapter parses.
 */
package app.epg.adapter

import com.apollographql.apollo3.api.json.JsonWriter
import app.epg.query.PlayAndroidMobileRadioQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object AudioListAdapter : Adapter<PlayAndroidMobileRadioQuery.AudioData> {
    private val FIELD_NAMES = listOf("audio")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PlayAndroidMobileRadioQuery.AudioData {
        var audio: PlayAndroidMobileRadioQuery.Audio? = null
        // Only the key audio is recognised. If it is missing or JSON null, AudioData gets a null
        // audio.
        while (true) {
            when (reader.selectName(FIELD_NAMES)) {
                // nullable() handles a JSON null before AudioStreamAdapter runs, so a null audio
                // never reaches that adapter's non-null assertions.
                0 -> audio = AudioStreamAdapter.obj().nullable()
                    .fromJson(reader, customScalarAdapters)
                else -> break
            }
        }

        return PlayAndroidMobileRadioQuery.AudioData(
            audio
        )
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: PlayAndroidMobileRadioQuery.AudioData
    ) {
        writer.name("audio")
        // The nullable wrapper writes a null audio as JSON null.
        AudioStreamAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.audio)
    }
}
