/*
 * Converts the MaxBPS GraphQL enum to and from JSON for Apollo; StreamInputAdapter wraps it to
 * write the optional maxBPS list when present.
 */
package app.graphql.adapter

import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import dk.tv2.player.mobile.type.MaxBPS

object MaxBPSAdapter : Adapter<MaxBPS> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): MaxBPS {
        // A null read throws NullPointerException via !!; otherwise MaxBPS.fromRawValue gets the
        // value.
        return MaxBPS.fromRawValue(reader.nextString()!!)
    }

    /**
     * Writes value.rawValue as a bare value, so the caller writes the field name.
     */
    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: MaxBPS
    ) {
        writer.value(value.rawValue)
    }
}
