/*
 * Maps PageTeaserType to and from the string the GraphQL layer sends, decoding through
 * fromRawValue and encoding with rawValue.
 */
package app.graphql.scalar

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import dk.tv2.tv2playtv.type.PageTeaserType

object PageTeaserTypeAdapter : Adapter<PageTeaserType> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PageTeaserType {
        // Expects a string token. A JSON null throws at the !! before fromRawValue is called.
        return PageTeaserType.fromRawValue(reader.nextString()!!)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: PageTeaserType) {
        // Writes rawValue, the same string form that fromRawValue takes on read.
        writer.value(value.rawValue)
    }
}
