/*
 * Serializes a ConsentRequest as GraphQL input fields and cannot read one back, because decoding
 * always throws. The four fields go out in a fixed order, each as a name followed by a string
 * value written by StringAdapter.
 */
package app.graphql.scalar

import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import consent.request.ConsentRequest

object ContextInputAdapter : Adapter<ConsentRequest> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ConsentRequest {
        // Any attempt to decode a ConsentRequest from a response ends here with an exception.
        throw IllegalStateException("Input type used in output position")
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ConsentRequest) {
        writer.name("contextApplication")
        StringAdapter.toJson(writer, customScalarAdapters, value.contextApplication)
        writer.name("contextPlatform")
        StringAdapter.toJson(writer, customScalarAdapters, value.contextPlatform)
        writer.name("name")
        StringAdapter.toJson(writer, customScalarAdapters, value.name)
        writer.name("timestamp")
        StringAdapter.toJson(writer, customScalarAdapters, value.timestamp)
    }
}
