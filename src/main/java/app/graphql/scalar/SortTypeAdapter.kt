/*
 * Maps SortType to and from its wire string: fromJson decodes with fromRawValue and toJson writes
 * rawValue, so the two directions match.
 */
package app.graphql.scalar

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import dk.tv2.tv2playtv.type.SortType

object SortTypeAdapter : Adapter<SortType> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): SortType {
        // A JSON null throws at the !!. Only a non-null string reaches fromRawValue.
        return SortType.fromRawValue(reader.nextString()!!)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: SortType) {
        // Writes the same string form that fromRawValue reads back.
        writer.value(value.rawValue)
    }
}
