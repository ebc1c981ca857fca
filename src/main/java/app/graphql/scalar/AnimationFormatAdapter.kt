package app.graphql.scalar

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import dk.tv2.tv2playtv.type.AnimationFormat

object AnimationFormatAdapter : Adapter<AnimationFormat> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AnimationFormat {
        // Reads the value as a string. A JSON null fails at the !! before fromRawValue is ever called.
        return AnimationFormat.fromRawValue(reader.nextString()!!)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: AnimationFormat) {
        // Writes rawValue, the same string that fromJson passes to fromRawValue, so a value read in is
        // written back unchanged.
        writer.value(value.rawValue)
    }
}
