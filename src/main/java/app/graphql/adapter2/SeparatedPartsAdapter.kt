/*
 * Reads and writes the Info object of DetailsPageQuery, which holds a separator string and a list
 * of parts read by DetailsPagePartAdapter.
 */
package app.graphql.adapter2

import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.obj
import app.query.DetailsPageQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object SeparatedPartsAdapter : Adapter<DetailsPageQuery.Info> {
    private val fieldNames = listOf("separator", "parts")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): DetailsPageQuery.Info {
        var separator: String? = null
        var parts: List<DetailsPageQuery.Part>? = null
        while (true) {
            // The index picks the field: 0 is separator, 1 is parts, and anything else means the
            // object has ended. Keys may arrive in either order, and a repeated key keeps its last
            // value.
            val i = reader.selectName(fieldNames)
            if (i == 0) {
                separator = StringAdapter.fromJson(reader, customScalarAdapters)
            } else {
                if (i != 1) {
                    // If either key was missing, for example when only separator was present, !!
                    // throws NullPointerException here.
                    return DetailsPageQuery.Info(separator = separator !!, parts = parts !!)
                }
                parts = DetailsPagePartAdapter.obj(true).list().fromJson(reader, customScalarAdapters)
            }
        }
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: DetailsPageQuery.Info) {
        writer.name("separator")
        StringAdapter.toJson(writer, customScalarAdapters, value.separator)
        writer.name("parts")
        DetailsPagePartAdapter.obj(true).list().toJson(writer, customScalarAdapters, value.parts)
    }
}
