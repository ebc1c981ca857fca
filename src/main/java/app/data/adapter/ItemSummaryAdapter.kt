/*
 * Converts SeriesFragment.EpisodeNode, the element type NodesListAdapter reads for an episodes
 * list. fromJson takes __typename, rewinds, and lets SeriesDataAdapter fill episodeFragment from
 * the same object. toJson writes __typename and then passes episodeFragment to
 * SeriesDataAdapter.writeValue.
 */
package app.data.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object ItemSummaryAdapter: Adapter<SeriesFragment.EpisodeNode> {
    private val RESPONSE_NAMES = listOf("__typename")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): SeriesFragment.EpisodeNode {
        var typename: String? = null
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }

        // NodesListAdapter wraps this adapter with obj(true), which buffers each element so this
        // rewind can go back over it.
        reader.rewind()
        val episodeFragment = SeriesDataAdapter.fromJson(reader, customScalarAdapters)
        // A missing __typename makes typename!! throw.
        return SeriesFragment.EpisodeNode(
                typename = typename!!,
                episodeFragment = episodeFragment
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: SeriesFragment.EpisodeNode) {
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.typename)
        SeriesDataAdapter.writeValue(writer, customScalarAdapters, value.episodeFragment)
    }
}
