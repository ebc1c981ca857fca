/*
 * Maps EntityType to and from its GraphQL string form, with fromJson and toJson as mirror images
 * around fromRawValue and rawValue.
 */
package app.graphql.scalar

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import dk.tv2.tv2playtv.type.EntityType

object EntityTypeAdapter : Adapter<EntityType> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): EntityType {
        // A null token throws at the !!, so fromRawValue only sees non-null strings.
        return EntityType.fromRawValue(reader.nextString()!!)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: EntityType) {
        // Writes rawValue, the same string form that fromRawValue accepts when reading.
        writer.value(value.rawValue)
    }
}
