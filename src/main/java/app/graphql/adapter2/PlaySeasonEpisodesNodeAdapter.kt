/*
 * Decodes and encodes one season node of the season-episodes response. It reads the __typename
 * key, then rewinds the buffered object so SeasonAdapter can read the fragment's fields from the
 * same JSON object. Writing goes the other way: __typename comes first, and the fragment's fields
 * are then added to the same open object.
 */
package app.graphql.adapter2

import app.fragments.SeasonAdapter
import app.query.PlaySeasonEpisodesQuery.Node
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object PlaySeasonEpisodesNodeAdapter: Adapter<Node> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Node {
        var __typename: String? = null

        while(true) {
            when (reader.selectName(responseNames)) {
                0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }

        // rewind() needs a buffered reader, and PlaySeasonEpisodesSeasonsAdapter provides one by
        // wrapping this adapter in obj(true).
        reader.rewind()
        val seasonExtendedFragment = SeasonAdapter.fromJson(reader, customScalarAdapters)

        return Node(
            __typename = __typename!!,
            seasonExtendedFragment = seasonExtendedFragment)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: Node) {

    writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
        SeasonAdapter.toJson(writer, customScalarAdapters, value.seasonExtendedFragment)
    }

    private val responseNames: List<String> = listOf("__typename")
}
