/*
 * Writes the platform and path values of a PageInfoQuery as two named JSON fields; it only
 * serializes and cannot parse.
 */
package app.graphql.adapter2

import com.apollographql.apollo3.api.StringAdapter
import app.graphql.scalar.PlatformTypeAdapter
import app.query.PageInfoQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object PlatformPathInputAdapter : Adapter<PageInfoQuery> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PageInfoQuery {
        // Every read attempt fails, so this adapter can only be used on the writing side.
        throw IllegalStateException("Input type used in output position")
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: PageInfoQuery) {
        writer.name("platform")
        // platform is written through PlatformTypeAdapter, and path through StringAdapter.
        PlatformTypeAdapter.toJson(writer, customScalarAdapters, value.platform)
        writer.name("path")
        StringAdapter.toJson(writer, customScalarAdapters, value.path)
    }
}
