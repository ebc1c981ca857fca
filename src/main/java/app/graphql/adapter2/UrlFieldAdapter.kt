/*
 * Converts the R16x9 object of DetailsPageQuery, which carries one required string, url, to and
 * from JSON.
 */
package app.graphql.adapter2

import app.query.DetailsPageQuery.R16x9
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object UrlFieldAdapter: Adapter<R16x9> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): R16x9 {
        var url: String? = null

        while(true) {
            when (reader.selectName(responseNames)) {
                // Any result other than 0 ends the loop. If url never appears, url!! below throws
                // NullPointerException, so every R16x9 built here has a url.
                0 -> url = StringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }

        return R16x9(
            url = url!!)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: R16x9) {
    // Only the entry is written; the enclosing object belongs to the caller.
    writer.name("url")
        StringAdapter.toJson(writer, customScalarAdapters, value.url)
    }

    private val responseNames: List<String> = listOf("url")
}
