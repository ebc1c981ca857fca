/*
 * Reads and writes the object holding "nodes" for
 * ContinueWatchingStructureForKidsFragment.Entities, delegating each list element to
 * ShallowNodeAdapter.
 */
package app.fragments

import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object EntityNodesAdapter : Adapter<ContinueWatchingStructureForKidsFragment.Entities> {
    val RESPONSE_NAMES = listOf("nodes")
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ContinueWatchingStructureForKidsFragment.Entities {
        var nodes: List<ContinueWatchingStructureForKidsFragment.Node?>? = null

        loop@ while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                // Read from the inside out, the chain works like this: obj(true) buffers each
                // element object before ShallowNodeAdapter parses it, nullable allows null
                // elements, list reads the JSON array, and the outer nullable allows the whole
                // array to be null.
                0 -> nodes =
                    ShallowNodeAdapter.obj(true).nullable().list().nullable().fromJson(reader, customScalarAdapters)
                else -> break@loop
            }
        }


        return ContinueWatchingStructureForKidsFragment.Entities(
            nodes = nodes
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ContinueWatchingStructureForKidsFragment.Entities) {
        writer.name("nodes")
        // This is the same adapter chain as fromJson, so a null list is written as JSON null under
        // "nodes".
        ShallowNodeAdapter.obj(true).nullable().list().nullable()
            .toJson(writer, customScalarAdapters, value.nodes)
    }
}
