/*
 * Reads and writes the teaser image object of a details-page response, whose single field is a
 * required url string.
 */
package app.graphql.adapter2

import com.apollographql.apollo3.api.json.JsonWriter
import app.query.DetailsPageQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader

object ImageUrlAdapter : Adapter<DetailsPageQuery.TeaserImage> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): DetailsPageQuery.TeaserImage {
        var url: String? = null
        while (true) {
            // Index 0 is the only match, and any other selectName result stops the loop.
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> {
                    url = StringAdapter.fromJson(reader, customScalarAdapters)
                }
                else -> break
            }
        }

        // If no url was read, url!! throws NullPointerException instead of returning an image
        // without a url.
        return DetailsPageQuery.TeaserImage(
            url = url!!
        )
    }

    /**
     * Only the url pair is emitted, and opening and closing the JSON object is left to the caller.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: DetailsPageQuery.TeaserImage) {
        writer.name("url")
        StringAdapter.toJson(writer, customScalarAdapters, value.url)
    }

    private val RESPONSE_NAMES = listOf("url")
    const val STABILITY = 8
}
