package app.graphql.adapter

import E1.d_2
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import dk.tv2.player.mobile.type.Lar

object LarAdapter : Adapter<Lar> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Lar {
        // A null read throws NullPointerException via !!; otherwise Lar.safeValueOf gets the
        // value.
        return Lar.safeValueOf(reader.z()!!)
    }

    override fun toJson(
        writer: d_2,
        customScalarAdapters: CustomScalarAdapters,
        value: Lar
    ) {
        writer.N(value.rawValue)
    }
}
