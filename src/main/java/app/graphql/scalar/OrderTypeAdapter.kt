/*
 * Converts OrderType between the enum and its wire string: reading passes the string to
 * fromRawValue, and writing emits rawValue.
 */
package app.graphql.scalar

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import dk.tv2.tv2playtv.type.OrderType

object OrderTypeAdapter : Adapter<OrderType> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): OrderType {
        // Non-null string required. Null fails at the !! before fromRawValue is called.
        return OrderType.fromRawValue(reader.nextString()!!)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: OrderType) {
        // rawValue is the string fromRawValue accepts, so a value that was read in is written back
        // unchanged.
        writer.value(value.rawValue)
    }
}
