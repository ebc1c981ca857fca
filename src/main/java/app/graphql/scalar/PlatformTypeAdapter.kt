package app.graphql.scalar

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import dk.tv2.tv2playtv.type.PlatformType

object PlatformTypeAdapter : Adapter<PlatformType> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PlatformType {
        // Reads a string token. A null from the reader throws at the !! before fromRawValue runs.
        return PlatformType.fromRawValue(reader.nextString()!!)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: PlatformType) {
        // Writes rawValue so the sent string matches what fromRawValue accepted on read.
        writer.value(value.rawValue)
    }
}
