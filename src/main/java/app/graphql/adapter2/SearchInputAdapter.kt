/*
 * Writes the variables of PlayAndroidTvSearchQuery (query, limit, entityTypes and width) as JSON
 * fields and refuses to read them back.
 */
package app.graphql.adapter2

import app.graphql.scalar.EntityTypeAdapter
import app.query.PlayAndroidTvSearchQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.IntAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable

object SearchInputAdapter : Adapter<PlayAndroidTvSearchQuery> {

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PlayAndroidTvSearchQuery {
        // Parsing a response into this variable set is not supported and fails immediately.
        throw IllegalStateException("Input type used in output position")
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: PlayAndroidTvSearchQuery
    ) {
        writer.name("query")
        StringAdapter.toJson(writer, customScalarAdapters, value.query)
        writer.name("limit")
        IntAdapter.toJson(writer, customScalarAdapters, value.limit)
        writer.name("entityTypes")
        // The list itself is required but each entry may be null, so a list holding one value and
        // one null is written as a two-element array with null in second place.
        EntityTypeAdapter.nullable().list().toJson(
            writer, customScalarAdapters, value.entityTypes
        )
        writer.name("width")
        IntAdapter.toJson(writer, customScalarAdapters, value.width)
    }
}
