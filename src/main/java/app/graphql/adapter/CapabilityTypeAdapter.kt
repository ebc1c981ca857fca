/*
 * Reads and writes the CapabilityType GraphQL enum as a plain JSON scalar for Apollo: fromJson
 * turns a string into an entry through fromRawValue, and toJson emits the entry's rawValue.
 */
package app.graphql.adapter

import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import dk.tv2.player.mobile.type.CapabilityType

object CapabilityTypeAdapter : Adapter<CapabilityType> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CapabilityType {
        // The !! makes a null read fail with NullPointerException before it reaches
        // CapabilityType.fromRawValue.
        return CapabilityType.fromRawValue(reader.nextString()!!)
    }

    /**
     * Emits just the value; any surrounding field name or object has to be written by whoever
     * calls this.
     */
    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: CapabilityType
    ) {
        writer.value(value.rawValue)
    }
}
