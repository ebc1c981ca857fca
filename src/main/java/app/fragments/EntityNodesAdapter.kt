package app.fragments

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.Adapters
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

/**
 * Same shape as OuterNodesAdapter, but each element goes through ShallowNodeAdapter into
 * NodeModels.Node.
 */
object EntityNodesAdapter : Adapter<NodeModels.Entities> {
    val RESPONSE_NAMES = listOf("nodes")
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): NodeModels.Entities {
        var nodes: List<NodeModels.Node?>? = null

        loop@ while (true) {
            // Only "nodes" is stored; any other result ends the loop, leaving nodes null if
            // absent.
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> nodes =
                    Adapters.b(Adapters.a(Adapters.b(Adapters.c(ShallowNodeAdapter, true)))).fromJson(reader, customScalarAdapters)
                else -> break@loop
            }
        }


        return NodeModels.Entities(
            nodes = nodes
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: NodeModels.Entities) {
        writer.W0("nodes")
        // Must mirror the fromJson chain for written values to read back.
        Adapters.b(Adapters.a(Adapters.b(Adapters.c(ShallowNodeAdapter, true))))
            .toJson(writer, customScalarAdapters, value.nodes)
    }
}
