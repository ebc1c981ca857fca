/*
 * Reads and writes the InfoBoxQuery button, which has three optional strings: text, color and url.
 * fromJson collects each into a nullable local, stops once selectName returns an index outside the
 * list, and builds Button2 from whatever was found. toJson emits all three names in the same order
 * and writes JSON null for absent values.
 */
package app.graphql.adapter2

import app.query.InfoBoxQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object TextColorUrlAdapter : Adapter<InfoBoxQuery.Button2> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): InfoBoxQuery.Button2 {
        var _text: String? = null
        var _color: String? = null
        var _url: String? = null
        // Keys may arrive in any order, because the index picks the field; a repeated key keeps
        // its last value.
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> _text = NullableStringAdapter.fromJson(reader, customScalarAdapters)

                1 -> _color = NullableStringAdapter.fromJson(reader, customScalarAdapters)

                2 -> _url = NullableStringAdapter.fromJson(reader, customScalarAdapters)

                else -> break
            }
        }
        return InfoBoxQuery.Button2(
            text = _text,
            color = _color,
            url = _url
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: InfoBoxQuery.Button2) {
        writer.name("text")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.text)
        writer.name("color")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.color)
        writer.name("url")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.url)
    }

    /**
     * Positions 0, 1 and 2 match the when branches; for example, a "url" key gives index 2 and
     * fills _url.
     */
    private val RESPONSE_NAMES: List<String> = listOf("text", "color", "url")
}
