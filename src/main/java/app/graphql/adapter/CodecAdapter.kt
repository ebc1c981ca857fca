/*
 * Converts the Codec GraphQL enum to and from JSON for Apollo; StreamInputAdapter wraps it as
 * nullable, list, nullable and present to write the codec field.
 */
package app.graphql.adapter

import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import dk.tv2.player.mobile.type.Codec

object CodecAdapter : Adapter<Codec> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Codec {
        // A null read throws NullPointerException via !!; otherwise Codec.fromRawValue gets the
        // value.
        return Codec.fromRawValue(reader.nextString()!!)
    }

    /**
     * Writes value.rawValue as a bare scalar, so the caller writes the field name.
     */
    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: Codec
    ) {
        writer.value(value.rawValue)
    }
}
