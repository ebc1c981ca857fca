/*
 * Maps the object holding "nodes" to ProgramFragment.ImageArt and back. Every array element is
 * parsed or written by ProgramFragmentImageArtNodeAdapter as a ProgramFragment.Node.
 */
package app.fragments

import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

/**
 * Each element of "nodes" goes through ProgramFragmentImageArtNodeAdapter and becomes an ItemModels.ArtNode.
 */
object OuterNodesAdapter : Adapter<ProgramFragment.ImageArt> {
    val RESPONSE_NAMES = listOf("nodes")
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ProgramFragment.ImageArt {
        var nodes: List<ProgramFragment.Node?>? = null

        // The loop stops at the first selectName result other than 0, so a response without
        // "nodes" yields an ImageArt with null nodes.
        loop@ while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                // obj(true) buffers each element object before it is parsed. Either a single
                // element or the whole array may be JSON null.
                0 -> nodes = ProgramFragmentImageArtNodeAdapter.obj(true).nullable().list().nullable().fromJson(reader, customScalarAdapters)
                else -> break@loop
            }
        }


        return ProgramFragment.ImageArt(
            nodes = nodes
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ProgramFragment.ImageArt) {
        // The key is always written, and a null list becomes JSON null.
        writer.name("nodes")
        ProgramFragmentImageArtNodeAdapter.obj(true).nullable().list().nullable().toJson(writer, customScalarAdapters, value.nodes)
    }
}
