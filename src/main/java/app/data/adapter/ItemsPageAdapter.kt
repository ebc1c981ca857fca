/*
 * Reads and writes SeriesFragment.Genres, whose only field is nodes, a list of nullable strings.
 * There is no __typename handling or rewind here. fromJson takes the nodes array if present, and
 * toJson always writes a nodes entry, even when it is null.
 */
package app.data.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable

object ItemsPageAdapter: Adapter<SeriesFragment.Genres> {
    private val NODES_NAMES = listOf("nodes")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): SeriesFragment.Genres {
        // Stays null when the object has no nodes field, so Genres is built with nodes = null
        // rather than failing.
        var nodes: List<String?>? = null
        while (true) {
            when (reader.selectName(NODES_NAMES)) {
                0 -> nodes = NullableStringAdapter.list().nullable().fromJson(reader, customScalarAdapters)
                else -> break
            }
        }

        return SeriesFragment.Genres(
                nodes = nodes,
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: SeriesFragment.Genres) {
        writer.name("nodes")
        NullableStringAdapter.list().nullable().toJson(writer, customScalarAdapters, value.nodes)
    }
}
