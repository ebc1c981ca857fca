/*
 * Maps ButtonColor to and from its wire string, reading through fromRawValue and writing rawValue,
 * so the two directions mirror each other.
 */
package app.graphql.scalar

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import dk.tv2.tv2playtv.type.ButtonColor

object ButtonColorAdapter : Adapter<ButtonColor> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ButtonColor {
        // A JSON null fails at the !! before fromRawValue runs.
        return ButtonColor.fromRawValue(reader.nextString()!!)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ButtonColor) {
        writer.value(value.rawValue)
    }
}
