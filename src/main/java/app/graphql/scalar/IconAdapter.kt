package app.graphql.scalar

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import dk.tv2.tv2playtv.type.Icon

object IconAdapter : Adapter<Icon> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Icon {
        // A null icon value throws at the !!. Only non-null strings are passed to fromRawValue.
        return Icon.fromRawValue(reader.nextString()!!)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: Icon) {
        // Writes rawValue, keeping the written form equal to the one read.
        writer.value(value.rawValue)
    }
}
