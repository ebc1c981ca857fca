/*
 * Maps SeriesFragment.Categories to and from a JSON object whose only field, nodes, is a nullable
 * list of nullable strings. toJson always writes the nodes key, and writes null when the list is
 * absent.
 */
package app.data.adapter

import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader

object PlayerSeriesFragmentCategoriesAdapter : Adapter<SeriesFragment.Categories> {
    private val fieldNames = listOf("nodes")

    const val fieldCount = 8

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): SeriesFragment.Categories {
        var nodes: List<String?>? = null

        // The loop runs only while selectName matches nodes. Any other result ends it, and nodes
        // stays null if the key never comes.
        while (reader.selectName(fieldNames) == 0) {
            nodes = NullableStringAdapter.list().nullable().fromJson(reader, customScalarAdapters)
        }

        return SeriesFragment.Categories(nodes)
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: SeriesFragment.Categories
    ) {
        writer.name("nodes")
        NullableStringAdapter.list().nullable().toJson(writer, customScalarAdapters, value.nodes)
    }
}
