/*
 * Reads and writes SeriesFragment.SeasonNode, which holds __typename plus the fields of a season
 * fragment. fromJson scans for __typename, rewinds, and has SeasonAdapter parse the object again
 * into seasonWithoutEpisodesFragment. toJson emits __typename before SeasonAdapter's output.
 */
package app.data.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object ItemDetailAdapter: Adapter<SeriesFragment.SeasonNode> {
    private val RESPONSE_NAMES = listOf("__typename")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): SeriesFragment.SeasonNode {
        var typename: String? = null
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }

        // After this rewind SeasonAdapter starts from the object's first field, so the field read
        // here is read again there.
        reader.rewind()
        val seasonWithoutEpisodesFragment = SeasonAdapter.fromJson(reader, customScalarAdapters)
        // typename!! throws if __typename never appeared.
        return SeriesFragment.SeasonNode(
                typename = typename!!,
                seasonWithoutEpisodesFragment = seasonWithoutEpisodesFragment
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: SeriesFragment.SeasonNode) {
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.typename)
        SeasonAdapter.toJson(writer, customScalarAdapters, value.seasonWithoutEpisodesFragment)
    }
}
