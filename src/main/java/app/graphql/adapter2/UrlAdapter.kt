/*
 * Reads and writes a banner image that carries only a nullable url.
 */
package app.graphql.adapter2

import app.query.BannersQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object UrlAdapter : Adapter<BannersQuery.Image2> {
    private val fieldNames = listOf("url")

    override
    fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): BannersQuery.Image2 {
        var url: String? = null

        while (true) {
            // The loop returns at the first result other than 0, so an absent url gives an Image2
            // with url null.
            when (reader.selectName(fieldNames)) {
                0 -> url = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                else -> return BannersQuery.Image2(
                    url = url
                )
            }
        }
    }

    override
    fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: BannersQuery.Image2) {
        // url is always written, as JSON null when missing.
        writer.name("url")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.url)
    }
}
