package app.graphql.adapter

import E1.d_2
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import dk.tv2.player.mobile.type.Drm

object DrmAdapter : Adapter<Drm> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Drm {
        // A null read throws NullPointerException via !!; otherwise Drm.safeValueOf gets the
        // value.
        return Drm.safeValueOf(reader.z()!!)
    }

    override fun toJson(
        writer: d_2,
        customScalarAdapters: CustomScalarAdapters,
        value: Drm
    ) {
        writer.N(value.rawValue)
    }
}
