/*
 * Reads and writes the EntityType GraphQL enum as a plain JSON scalar for Apollo as a stateless
 * singleton, going through fromRawValue on the way in and rawValue on the way out.
 */
package app.graphql.adapter

import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import dk.tv2.player.mobile.type.EntityType

object EntityTypeAdapter : Adapter<EntityType> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): EntityType {
        // A null read throws NullPointerException via !!; any non-null value goes to
        // EntityType.fromRawValue.
        return EntityType.fromRawValue(reader.nextString()!!)
    }

    /**
     * Emits only the value, so the caller supplies the field name and any enclosing object.
     */
    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: EntityType
    ) {
        writer.value(value.rawValue)
    }
}
