/*
 * Reads and writes an image's width and height as a two-field object where either number may be
 * null.
 */
package app.graphql.adapter2

import app.query.InfoBoxQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object DimensionsAdapter : Adapter<InfoBoxQuery.Dimensions> {
    private val fieldNames = listOf("width", "height")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): InfoBoxQuery.Dimensions {
        var width: Int? = null
        var height: Int? = null

        while (true) {
            // The loop returns at the first result other than 0 or 1, so an absent field stays
            // null rather than failing.
            when (reader.selectName(fieldNames)) {
                0 -> width = NullableIntAdapter.fromJson(reader, customScalarAdapters)
                1 -> height = NullableIntAdapter.fromJson(reader, customScalarAdapters)
                else -> return InfoBoxQuery.Dimensions(width = width, height = height)
            }
        }
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: InfoBoxQuery.Dimensions) {
        // Both keys are always written, with JSON null for a missing number.
        writer.name("width")
        NullableIntAdapter.toJson(writer, customScalarAdapters, value.width)
        writer.name("height")
        NullableIntAdapter.toJson(writer, customScalarAdapters, value.height)
    }
}
