/*
 * Reads and writes the InfoSecondary object of DetailsPageQuery, whose one field, parts, is a list
 * of objects read through TypenameAdapter.
 */
package app.graphql.adapter2

import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.obj
import app.query.DetailsPageQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object PartsAdapter : Adapter<DetailsPageQuery.InfoSecondary> {
    private val fieldNames = listOf("parts")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): DetailsPageQuery.InfoSecondary {
        var parts: List<DetailsPageQuery.InfoSecondaryPart>? = null
        while (reader.selectName(fieldNames) == 0) {
            // list() reads the JSON array, and obj(true) reads each element as a buffered object.
            parts = TypenameAdapter.obj(true).list().fromJson(reader, customScalarAdapters)
        }
        // A response without the parts key leaves parts null, so !! throws NullPointerException
        // here.
        return DetailsPageQuery.InfoSecondary(parts = parts!!)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: DetailsPageQuery.InfoSecondary) {
        writer.name("parts")
        TypenameAdapter.obj(true).list().toJson(writer, customScalarAdapters, value.parts)
    }
}
