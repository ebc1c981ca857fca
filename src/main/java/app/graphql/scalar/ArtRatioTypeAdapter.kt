package app.graphql.scalar

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import dk.tv2.tv2playtv.type.ArtRatioType

object ArtRatioTypeAdapter : Adapter<ArtRatioType> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ArtRatioType {
        // Expects a string token. A null from the reader throws at the !! instead of producing a
        // nullable ratio.
        return ArtRatioType.fromRawValue(reader.nextString()!!)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ArtRatioType) {
        // Writes rawValue so the wire string matches what fromRawValue accepted when the value was read.
        writer.value(value.rawValue)
    }
}
