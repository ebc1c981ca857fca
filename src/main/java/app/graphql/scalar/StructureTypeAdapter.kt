/*
 * Converts StructureType between the enum and the string used in GraphQL JSON, decoding through
 * fromRawValue and encoding with rawValue.
 */
package app.graphql.scalar

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import dk.tv2.tv2playtv.type.StructureType

object StructureTypeAdapter : Adapter<StructureType> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): StructureType {
        // A JSON null throws at the !!, so fromRawValue is only handed non-null strings.
        return StructureType.fromRawValue(reader.nextString()!!)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: StructureType) {
        // Writes rawValue, the same wire string that fromRawValue receives when reading.
        writer.value(value.rawValue)
    }
}
