/*
 * Converts BannersQuery.Label2, a text and color pair of optional strings, to and from JSON.
 * ContentBlockAdapter reaches it for a deck's "label" through obj().nullable().
 */
package app.graphql.adapter2

import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.NullableStringAdapter
import app.query.BannersQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader

object TextColorAdapter : Adapter<BannersQuery.Label2> {
    private val RESPONSE_NAMES = listOf("text", "color")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): BannersQuery.Label2 {
        var text: String? = null
        var color: String? = null

        loop@ while (true) {
            // selectName returns 0 for "text" and 1 for "color", and any other result ends the
            // loop; an empty object yields a label with both fields null.
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> text = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                1 -> color = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                else -> break@loop
            }
        }
        return BannersQuery.Label2(
          text = text,
          color = color,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: BannersQuery.Label2
    ) {
        write(writer, customScalarAdapters, value)
    }

    fun write(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: BannersQuery.Label2
    ) {
        // Both keys are written every time, null ones as a JSON null, in the same text-then-color
        // order as RESPONSE_NAMES.
        with(value) {
            writer.name("text")
            NullableStringAdapter.toJson(writer, customScalarAdapters, text)
            writer.name("color")
            NullableStringAdapter.toJson(writer, customScalarAdapters, color)
        }
    }
}
