package app.graphql.scalar

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import dk.tv2.tv2playtv.type.DetailsPageReferenceTypeInput

object DetailsPageReferenceTypeInputAdapter : Adapter<DetailsPageReferenceTypeInput> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): DetailsPageReferenceTypeInput {
        // Even this input enum can be decoded. A null token fails at the !! before fromRawValue runs.
        return DetailsPageReferenceTypeInput.fromRawValue(reader.nextString()!!)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: DetailsPageReferenceTypeInput) {
        // Writes rawValue, which is also the form the type field of TypeValueInputAdapter sends.
        writer.value(value.rawValue)
    }
}
