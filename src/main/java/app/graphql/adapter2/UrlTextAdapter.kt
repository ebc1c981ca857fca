/*
 * Converts the BannersQuery button, two optional strings url and text, to and from JSON. Unlike
 * the InfoBox button it has no color, and url comes before text. Both methods use
 * NullableStringAdapter, so JSON null and a missing key both end up as null in Button2.
 */
package app.graphql.adapter2

import app.query.BannersQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object UrlTextAdapter : Adapter<BannersQuery.Button2> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): BannersQuery.Button2 {
        var _url: String? = null
        var _text: String? = null
        // The loop ends on the else branch, which is reached when selectName returns anything but
        // 0 or 1.
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> _url = NullableStringAdapter.fromJson(reader, customScalarAdapters)

                1 -> _text = NullableStringAdapter.fromJson(reader, customScalarAdapters)

                else -> break
            }
        }
        return BannersQuery.Button2(
            url = _url,
            text = _text
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: BannersQuery.Button2) {
        writer.name("url")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.url)
        writer.name("text")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.text)
    }

    /**
     * "url" is index 0 and "text" is index 1, matching the branches above.
     */
    private val RESPONSE_NAMES: List<String> = listOf("url", "text")
}
