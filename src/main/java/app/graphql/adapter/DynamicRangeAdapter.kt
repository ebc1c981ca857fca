/*
 * Maps the DynamicRange GraphQL enum to and from JSON for Apollo; StreamInputAdapter wraps it to
 * write the optional dynamicRange list when that field is present.
 */
package app.graphql.adapter

import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import dk.tv2.player.mobile.type.DynamicRange

object DynamicRangeAdapter : Adapter<DynamicRange> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): DynamicRange {
        // A null read throws NullPointerException via !!; any non-null value goes to
        // DynamicRange.fromRawValue.
        return DynamicRange.fromRawValue(reader.nextString()!!)
    }

    /**
     * Writes a bare value.rawValue with no field name, so the caller must have written the name
     * already.
     */
    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: DynamicRange
    ) {
        writer.value(value.rawValue)
    }
}
