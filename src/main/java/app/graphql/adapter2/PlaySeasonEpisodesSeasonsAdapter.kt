/*
 * Maps the seasons object to Seasons, whose only field is a nullable list of nullable season
 * nodes, each decoded by PlaySeasonEpisodesNodeAdapter.
 */
package app.graphql.adapter2

import app.query.PlaySeasonEpisodesQuery.Node
import app.query.PlaySeasonEpisodesQuery.Seasons
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object PlaySeasonEpisodesSeasonsAdapter: Adapter<Seasons> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Seasons {
        var nodes: List<Node?>? = null

        while(true) {
            when (reader.selectName(responseNames)) {
                // Read the chain outward from the node adapter: obj(true) buffers each entry so
                // the node adapter can rewind, nullable() lets a null entry through, list() reads
                // the array, and the outer nullable() lets the whole value be null. A missing
                // nodes key also leaves nodes null.
                0 -> nodes = PlaySeasonEpisodesNodeAdapter.obj(true).nullable().list().nullable().fromJson(reader, customScalarAdapters)
                else -> break
            }
        }

        return Seasons(
            nodes = nodes)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: Seasons) {
    writer.name("nodes")
        PlaySeasonEpisodesNodeAdapter.obj(true).nullable().list().nullable().toJson(writer, customScalarAdapters, value.nodes)
    }

    private val responseNames: List<String> = listOf("nodes")
}
