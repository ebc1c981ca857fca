/*
 * Converts the R16x9Blur object of DetailsPageQuery to and from JSON. Its only field is a required
 * string, url, read and written the same way as in UrlFieldAdapter.
 */
package app.graphql.adapter2

import app.query.DetailsPageQuery.R16x9Blur
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object UrlHolderAdapter: Adapter<R16x9Blur> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): R16x9Blur {
        var url: String? = null

        while(true) {
            when (reader.selectName(responseNames)) {
                0 -> url = StringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }

        // A response without url throws NullPointerException at url!!, so R16x9Blur is never built
        // with a missing url.
        return R16x9Blur(
            url = url!!)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: R16x9Blur) {
    writer.name("url")
        // StringAdapter writes url as a JSON string under the name written just above; the caller
        // opens and closes the object.
        StringAdapter.toJson(writer, customScalarAdapters, value.url)
    }

    private val responseNames: List<String> = listOf("url")
}
