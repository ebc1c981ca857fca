/*
 * Maps the AdVendor GraphQL enum to and from JSON for Apollo as a stateless singleton: fromJson
 * reads one string and resolves it with fromRawValue, and toJson writes value.rawValue back.
 */
package app.graphql.adapter

import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import dk.tv2.player.mobile.type.AdVendor

object AdVendorAdapter : Adapter<AdVendor> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AdVendor {
        // A null read throws NullPointerException via !!; any non-null value goes to
        // AdVendor.fromRawValue unchanged.
        return AdVendor.fromRawValue(reader.nextString()!!)
    }

    /**
     * Writes a bare value with no field name, so the caller must write the name first.
     */
    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: AdVendor
    ) {
        writer.value(value.rawValue)
    }
}
