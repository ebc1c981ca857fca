/*
 * Writes a DetailsPageReferenceInput as two GraphQL input fields and cannot read one, because
 * fromJson always throws. The type field is encoded by DetailsPageReferenceTypeInputAdapter as its
 * rawValue, and the value field goes through StringAdapter.
 */
package app.graphql.scalar

import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import consent.request.DetailsPageReferenceInput

object TypeValueInputAdapter : Adapter<DetailsPageReferenceInput> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): DetailsPageReferenceInput {
        throw IllegalStateException("Input type used in output position")
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: DetailsPageReferenceInput) {
        writer.name("type")
        // Delegates to the enum adapter so that type is written as its rawValue string.
        DetailsPageReferenceTypeInputAdapter.toJson(writer, customScalarAdapters, value.type)
        writer.name("value")
        StringAdapter.toJson(writer, customScalarAdapters, value.value)
    }
}
