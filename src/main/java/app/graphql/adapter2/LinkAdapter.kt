/*
 * Converts InfoBoxQuery.Link2, a text and url pair where either may be null, to and from JSON.
 * CardAdapter calls it for the modal's "link" field through obj().nullable().
 */
package app.graphql.adapter2

import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.NullableStringAdapter
import app.query.InfoBoxQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader

object LinkAdapter : Adapter<InfoBoxQuery.Link2> {
    private val RESPONSE_NAMES = listOf("text", "url")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): InfoBoxQuery.Link2 {
        var text: String? = null
        var url: String? = null

        loop@ while (true) {
            // Index 0 fills text and 1 fills url, following RESPONSE_NAMES. A missing key leaves
            // its field null, a repeated key keeps the last value, and any other result ends the
            // loop.
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> text = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                1 -> url = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                else -> break@loop
            }
        }
        return InfoBoxQuery.Link2(
          text = text,
          url = url,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: InfoBoxQuery.Link2
    ) {
        write(writer, customScalarAdapters, value)
    }

    fun write(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: InfoBoxQuery.Link2
    ) {
        // Both keys are written every time, with a null field written as a JSON null.
        with(value) {
            writer.name("text")
            NullableStringAdapter.toJson(writer, customScalarAdapters, text)
            writer.name("url")
            NullableStringAdapter.toJson(writer, customScalarAdapters, url)
        }
    }
}
