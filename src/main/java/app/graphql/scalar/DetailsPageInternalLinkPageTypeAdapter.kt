package app.graphql.scalar

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import dk.tv2.tv2playtv.type.DetailsPageInternalLinkPageType

object DetailsPageInternalLinkPageTypeAdapter : Adapter<DetailsPageInternalLinkPageType> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): DetailsPageInternalLinkPageType {
        // A JSON null here throws at the !!. Only a non-null string reaches fromRawValue.
        return DetailsPageInternalLinkPageType.fromRawValue(reader.nextString()!!)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: DetailsPageInternalLinkPageType) {
        // Writes rawValue, the same form fromJson hands to fromRawValue, so the value survives a
        // write-then-read.
        writer.value(value.rawValue)
    }
}
