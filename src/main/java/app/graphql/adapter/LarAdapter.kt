/*
 * Converts the Lar GraphQL enum to and from JSON for Apollo; StreamInputAdapter wraps it to write
 * the optional lar list when present.
 */
package app.graphql.adapter

import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import dk.tv2.player.mobile.type.Lar

object LarAdapter : Adapter<Lar> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Lar {
        // A null read throws NullPointerException via !!; otherwise Lar.fromRawValue gets the
        // value.
        return Lar.fromRawValue(reader.nextString()!!)
    }

    /**
     * Emits only value.rawValue, so the caller must write the field name first.
     */
    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: Lar
    ) {
        writer.value(value.rawValue)
    }
}
