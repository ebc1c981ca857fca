/*
 * Converts the Drm GraphQL enum to and from JSON for Apollo; StreamInputAdapter writes the drm
 * list of a CapabilitiesInput through this adapter on every call.
 */
package app.graphql.adapter

import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import dk.tv2.player.mobile.type.Drm

object DrmAdapter : Adapter<Drm> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Drm {
        // A null read throws NullPointerException via !!; otherwise Drm.fromRawValue gets the
        // value.
        return Drm.fromRawValue(reader.nextString()!!)
    }

    /**
     * Emits value.rawValue only, leaving the field name to the caller.
     */
    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: Drm
    ) {
        writer.value(value.rawValue)
    }
}
