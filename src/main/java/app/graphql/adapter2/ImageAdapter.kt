/*
 * Maps an image object with optional dimensions and url to InfoBoxQuery.Image2, delegating the
 * nested dimensions to DimensionsAdapter.
 */
package app.graphql.adapter2

import app.query.InfoBoxQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object ImageAdapter : Adapter<InfoBoxQuery.Image2> {
    private val fieldNames = listOf("dimensions", "url")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): InfoBoxQuery.Image2 {
        var dimensions: InfoBoxQuery.Dimensions? = null
        var url: String? = null

        while (true) {
            when (reader.selectName(fieldNames)) {
                // obj() reads dimensions as a nested object, and nullable() accepts a JSON null,
                // leaving dimensions null.
                0 -> dimensions = DimensionsAdapter.obj().nullable()
                    .fromJson(reader, customScalarAdapters)
                1 -> url = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                else -> return InfoBoxQuery.Image2(dimensions = dimensions, url = url)
            }
        }
    }

    /**
     * Both keys are always written, with null values emitted explicitly.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: InfoBoxQuery.Image2) {
        writer.name("dimensions")
        DimensionsAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.dimensions)
        writer.name("url")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.url)
    }
}
