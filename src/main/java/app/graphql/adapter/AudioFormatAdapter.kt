/*
 * Converts the AudioFormat GraphQL enum to and from JSON for Apollo as a stateless singleton: one
 * string in through fromRawValue, and value.rawValue out.
 */
package app.graphql.adapter

import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import dk.tv2.player.mobile.type.AudioFormat

object AudioFormatAdapter : Adapter<AudioFormat> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AudioFormat {
        // A null read throws NullPointerException via !!; any non-null value goes to
        // AudioFormat.fromRawValue unchanged.
        return AudioFormat.fromRawValue(reader.nextString()!!)
    }

    /**
     * Writes a bare value with no field name, so the caller is responsible for naming the field
     * first.
     */
    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: AudioFormat
    ) {
        writer.value(value.rawValue)
    }
}
