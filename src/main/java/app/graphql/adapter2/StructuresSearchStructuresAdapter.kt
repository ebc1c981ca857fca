/*
 * Reads and writes StructuresSearchQuery.Structures, whose one field is the nodes list of
 * TypedEntryAdapter entries, any of which may be null. StructuresSearchPageAdapter uses it through
 * obj().nullable() for its structures field.
 */
package app.graphql.adapter2

import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import app.query.StructuresSearchQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object StructuresSearchStructuresAdapter : Adapter<StructuresSearchQuery.Structures> {
    private val fieldNames = listOf("nodes")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): StructuresSearchQuery.Structures {
        var nodes: List<StructuresSearchQuery.Node2?>? = null
        // Reading continues only while the next matched name is nodes, at index 0. A repeated
        // nodes key replaces the earlier list.
        while (reader.selectName(fieldNames) == 0) {
            // The same adapter chain appears in toJson; keep both in step.
            nodes = TypedEntryAdapter.obj(true).nullable().list().fromJson(reader, customScalarAdapters)
        }
        // "nodes" is required: if it never appears, this throws NullPointerException.
        return StructuresSearchQuery.Structures(nodes = nodes!!)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: StructuresSearchQuery.Structures) {
        // Writing has no null check of its own. list() takes a non-null list, and nullable()
        // writes each null element as JSON null.
        writer.name("nodes")
        TypedEntryAdapter.obj(true).nullable().list().toJson(writer, customScalarAdapters, value.nodes)
    }
}
