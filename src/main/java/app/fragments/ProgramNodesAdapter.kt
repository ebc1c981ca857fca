/*
 * Reads and writes ShallowProgramFragment.ImageArt, the object whose "nodes" array is handed
 * element by element to ShallowProgramFragmentImageArtNodeAdapter.
 */
package app.fragments

import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object ProgramNodesAdapter : Adapter<ShallowProgramFragment.ImageArt> {
    val RESPONSE_NAMES = listOf("nodes")
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ShallowProgramFragment.ImageArt {
        var nodes: List<ShallowProgramFragment.Node?>? = null

        loop@ while (true) {
            // Unlike the other "nodes" adapters, elements here are wrapped by obj() without
            // buffering. ShallowProgramFragmentImageArtNodeAdapter therefore reads each element
            // directly from the reader rather than from a buffered copy.
            when (reader.selectName(RESPONSE_NAMES)) {
                // Elements go through ShallowProgramFragmentImageArtNodeAdapter into Media2.Node; a missing "nodes" key
                // leaves nodes null.
                0 -> nodes = ShallowProgramFragmentImageArtNodeAdapter.obj().nullable().list().nullable().fromJson(reader,
                    customScalarAdapters)
                else -> break@loop
            }
        }


        return ShallowProgramFragment.ImageArt(
            nodes = nodes
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ShallowProgramFragment.ImageArt) {
        // Mirrors fromJson with the same unbuffered chain, and the "nodes" key is written even
        // when the list is null.
        writer.name("nodes")
        ShallowProgramFragmentImageArtNodeAdapter.obj().nullable().list().nullable().toJson(writer, customScalarAdapters, value.nodes)
    }
}
