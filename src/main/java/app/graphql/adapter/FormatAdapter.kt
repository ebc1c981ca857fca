/*
 * Converts the Format GraphQL enum to and from JSON for Apollo; StreamInputAdapter writes the
 * format list of a CapabilitiesInput through it on every call.
 */
package app.graphql.adapter

import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import dk.tv2.player.mobile.type.Format

object FormatAdapter : Adapter<Format> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Format {
        // A null read throws NullPointerException via !!; otherwise Format.fromRawValue gets the
        // value.
        return Format.fromRawValue(reader.nextString()!!)
    }

    /**
     * Writes value.rawValue as a bare value, leaving the field name to the caller.
     */
    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: Format
    ) {
        writer.value(value.rawValue)
    }
}
