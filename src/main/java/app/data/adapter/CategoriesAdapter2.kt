package app.data.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.d_2
import com.apollographql.apollo3.api.json.JsonReader

object CategoriesAdapter2 : Adapter<SeriesFragment.Categories> {
    private val fieldNames = listOf("nodes")

    const val fieldCount = 8

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): SeriesFragment.Categories {
        var nodes: List<Any?>? = null

        // Reading repeats only while the next key is "nodes". The first other key, or the object's
        // end, stops reading, and if no "nodes" key appears the list stays null.
        while (reader.selectName(fieldNames) == 0) {
            nodes = d_2.b(d_2.a(d_2.i)).fromJson(reader, customScalarAdapters)
        }

        return SeriesFragment.Categories(nodes)
    }

    override fun toJson(
        writer: E1.d_2,
        customScalarAdapters: CustomScalarAdapters,
        value: SeriesFragment.Categories
    ) {
        // Written under the same key that fromJson matches, so the output reads back.
        writer.W0("nodes")
        d_2.b(d_2.a(d_2.i)).toJson(writer, customScalarAdapters, value.nodes)
    }
}
