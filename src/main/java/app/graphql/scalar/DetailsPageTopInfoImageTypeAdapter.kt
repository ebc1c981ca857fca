/*
 * Converts DetailsPageTopInfoImageType between its enum form and the string used on the wire,
 * reading through fromRawValue and writing rawValue.
 */
package app.graphql.scalar

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import dk.tv2.tv2playtv.type.DetailsPageTopInfoImageType

object DetailsPageTopInfoImageTypeAdapter : Adapter<DetailsPageTopInfoImageType> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): DetailsPageTopInfoImageType {
        // Reads a string token. A JSON null throws at the !! and never reaches fromRawValue.
        return DetailsPageTopInfoImageType.fromRawValue(reader.nextString()!!)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: DetailsPageTopInfoImageType) {
        // Emits rawValue so the output matches the string fromRawValue received on read.
        writer.value(value.rawValue)
    }
}
