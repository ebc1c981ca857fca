package app.graphql.adapter2

import app.query.DetailsPageQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.Adapters
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object PartsAdapter : Adapter<DetailsPageQuery.InfoSecondary> {
    private val fieldNames = listOf("parts")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): DetailsPageQuery.InfoSecondary {
        var parts: List<DetailsPageQuery.Part3>? = null
        // Repeated "parts" names overwrite earlier ones.
        while (reader.selectName(fieldNames) == 0) {
            parts = Adapters.a(Adapters.obj(TypenameAdapter, true)).fromJson(reader, customScalarAdapters)
        }
        // A response without "parts" throws NullPointerException.
        return DetailsPageQuery.InfoSecondary(parts = parts!!)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: DetailsPageQuery.InfoSecondary) {
        writer.W0("parts")
        // Mirrors the adapter chain in fromJson.
        Adapters.a(Adapters.obj(TypenameAdapter, true)).toJson(writer, customScalarAdapters, value.parts)
    }
}
