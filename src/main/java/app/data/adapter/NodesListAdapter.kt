/*
 * Reads and writes SeriesFragment.Episodes, a wrapper whose nodes field is a list of episode
 * nodes, each handled by ItemSummaryAdapter. Both directions use the same adapter chain, so their
 * nesting rules match.
 */
package app.data.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object NodesListAdapter: Adapter<SeriesFragment.Episodes> {
    private val NODES_NAMES = listOf("nodes")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): SeriesFragment.Episodes {
        var nodes: List<SeriesFragment.EpisodeNode?>? = null
        while (true) {
            when (reader.selectName(NODES_NAMES)) {
                // obj(true) buffers each element object so ItemSummaryAdapter can rewind it. The
                // inner nullable allows null entries, and the outer nullable allows the whole list
                // to be null.
                0 -> nodes = ItemSummaryAdapter.obj(true).nullable().list().nullable().fromJson(reader, customScalarAdapters)
                else -> break
            }
        }

        return SeriesFragment.Episodes(
            nodes = nodes,
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: SeriesFragment.Episodes) {
        writer.name("nodes")
        ItemSummaryAdapter.obj(true).nullable().list().nullable().toJson(writer, customScalarAdapters, value.nodes)
    }
}
