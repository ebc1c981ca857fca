/*
 * Converts the MinBPS GraphQL enum to and from JSON for Apollo; StreamInputAdapter wraps it to
 * write the optional minBPS list when present.
 */
package app.graphql.adapter

import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import dk.tv2.player.mobile.type.MinBPS

object MinBPSAdapter : Adapter<MinBPS> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): MinBPS {
        // A null read throws NullPointerException via !!; otherwise MinBPS.fromRawValue gets the
        // value.
        return MinBPS.fromRawValue(reader.nextString()!!)
    }

    /**
     * Writes value.rawValue as a bare value, so the caller writes the field name.
     */
    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: MinBPS
    ) {
        writer.value(value.rawValue)
    }
}
