package app.fragments

import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object ProgramNodesAdapter : Adapter<Media2.ImageArt> {
    val RESPONSE_NAMES = listOf("nodes")
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Media2.ImageArt {
        var nodes: List<Media2.Node?>? = null

        loop@ while (true) {
            // Any result other than 0 ends the loop.
            when (reader.selectName(RESPONSE_NAMES)) {
                // Elements go through NodeListItemAdapter into Media2.Node; a missing "nodes" key
                // leaves nodes null.
                0 -> nodes = NodeListItemAdapter.obj().nullable().list().nullable().fromJson(reader,
                    customScalarAdapters)
                else -> break@loop
            }
        }


        return Media2.ImageArt(
            nodes = nodes
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: Media2.ImageArt) {
        writer.name("nodes")
        // Must stay identical to the fromJson chain, or written JSON reads back differently.
        NodeListItemAdapter.obj().nullable().list().nullable().toJson(writer, customScalarAdapters, value.nodes)
    }
}
