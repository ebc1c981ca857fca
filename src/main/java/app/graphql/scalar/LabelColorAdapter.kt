package app.graphql.scalar

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import dk.tv2.tv2playtv.type.LabelColor

object LabelColorAdapter : Adapter<LabelColor> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): LabelColor {
        // Expects a string token. A JSON null throws at the !! instead of reaching fromRawValue.
        return LabelColor.fromRawValue(reader.nextString()!!)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: LabelColor) {
        // Writes rawValue, the same wire string that fromJson hands to fromRawValue.
        writer.value(value.rawValue)
    }
}
