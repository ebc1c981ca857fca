/*
 * Converts the AudioCodec GraphQL enum to and from a JSON string for Apollo; StreamInputAdapter
 * wraps this adapter to write the audioCodec list of a CapabilitiesInput.
 */
package app.graphql.adapter

import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import dk.tv2.player.mobile.type.AudioCodec

object AudioCodecAdapter : Adapter<AudioCodec> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AudioCodec {
        // A null read throws NullPointerException via !!; any non-null value goes to
        // AudioCodec.fromRawValue unchanged.
        return AudioCodec.fromRawValue(reader.nextString()!!)
    }

    /**
     * Writes only value.rawValue as a bare value, so any field name must come from the caller.
     */
    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: AudioCodec
    ) {
        writer.value(value.rawValue)
    }
}
