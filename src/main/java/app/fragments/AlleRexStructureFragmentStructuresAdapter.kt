/*
 * Maps AlleRexStructureFragment.Structures, a required list of nullable nodes, each read and
 * written through NavigationDeckAdapter. Reading walks the object's names, takes nodes and skips
 * the rest, then insists that nodes was seen.
 */
package app.fragments

import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object AlleRexStructureFragmentStructuresAdapter : Adapter<AlleRexStructureFragment.Structures> {
    private val RESPONSE_NAMES: List<String> = listOf("nodes")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AlleRexStructureFragment.Structures {
        var nodes: List<AlleRexStructureFragment.Node1?>? = null
        // The loop ends when selectName returns -1 at the object's end. If nodes appears twice,
        // the later list replaces the earlier one.
        loop@ while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                // The list itself is required, but each element may be null. obj(true) buffers
                // every element before NavigationDeckAdapter reads it.
                0 -> nodes = NavigationDeckAdapter.obj(true).nullable().list().fromJson(reader, customScalarAdapters)
                else -> break@loop
            }
        }
        // nodes!! throws NullPointerException when "nodes" was absent.
        return AlleRexStructureFragment.Structures(nodes!!)
    }

    /**
     * The list has no outer nullable(), so a null list cannot be written here. Each element is
     * buffered on write just as on read, so both directions stay symmetric.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: AlleRexStructureFragment.Structures) {
        writer.name("nodes")
        NavigationDeckAdapter.obj(true).nullable().list().toJson(writer, customScalarAdapters, value.nodes)
    }
}
