/*
 * Reads and writes a Node of PlayAndroidTvSeriesEpisodesQuery, which pairs __typename with an
 * episode fragment stored in the same JSON object. fromJson first scans for __typename, then
 * rewinds so EpisodeAdapter can parse the whole object again. write puts __typename first and lets
 * EpisodeAdapter add the fragment's fields to the same open object.
 */
package app.graphql.adapter2

import app.fragments.EpisodeAdapter
import app.query.PlayAndroidTvSeriesEpisodesQuery.Node
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object PlayAndroidTvSeriesEpisodesNodeAdapter : Adapter<Node> {
    private val TYPENAME_KEYS = listOf("__typename")

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: Node) = write(writer, customScalarAdapters, value)

    fun write(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: Node) {
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
        EpisodeAdapter.toJson(writer, customScalarAdapters, value.episodeFragment)
    }

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Node {
        var __typename: String? = null
        // The loop repeats while selectName reports __typename. The first other result ends the
        // scan without consuming the fragment's fields.
        while (reader.selectName(TYPENAME_KEYS) == 0) {
            __typename = StringAdapter.fromJson(reader, customScalarAdapters)
        }

        // The fragment adapter reads the same object again from its start
        reader.rewind()

        val episodeFragment = EpisodeAdapter.fromJson(reader, customScalarAdapters)

        // __typename!! throws NullPointerException when the object lacks __typename.
        return Node(
            __typename!!,
            episodeFragment
        )
    }
}
