/*
 * Maps PlayerProgramFragment.Genres to and from a JSON object whose one field, nodes, is a list of
 * strings. No rewind is needed because no fragment shares the object. A missing nodes key and an
 * explicit null both give Genres(nodes = null). For example, ["Drama", null] gives a two-element
 * list whose second entry is null.
 */
package app.data.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable

object PlayerProgramFragmentGenresAdapter : Adapter<PlayerProgramFragment.Genres> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PlayerProgramFragment.Genres {
        var nodes: List<String?>? = null
loop@    while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                // The whole list may be null, and so may each element.
                0 -> nodes = NullableStringAdapter.list().nullable().fromJson(reader, customScalarAdapters)

                else -> break@loop
            }
        }
        return PlayerProgramFragment.Genres(
            nodes = nodes
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: PlayerProgramFragment.Genres) {
        writer.name("nodes")
        // "nodes" is written even when null.
        NullableStringAdapter.list().nullable().toJson(writer, customScalarAdapters, value.nodes)
    }

    /**
     * Set at object initialisation, so it exists before the first fromJson call.
     */
    private val RESPONSE_NAMES = listOf<String>("nodes")
}
