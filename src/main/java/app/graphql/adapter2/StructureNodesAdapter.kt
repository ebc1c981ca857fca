/*
 * Reads and writes the structures wrapper, whose nodes field is a required list of nullable nodes
 * handled by TypenameFragmentAdapter.
 */
package app.graphql.adapter2

import app.query.PlayAndroidTvStructuresMyListQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object StructureNodesAdapter : Adapter<PlayAndroidTvStructuresMyListQuery.Structures> {
    private val fieldNames = listOf("nodes")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PlayAndroidTvStructuresMyListQuery.Structures {
        var nodes: List<PlayAndroidTvStructuresMyListQuery.Node?>? = null

        while (true) {
            when (reader.selectName(fieldNames)) {
                // Unlike the related-entities list, there is no outer nullable(), so a JSON null
                // for nodes is rejected by the list adapter. obj(true) buffers each node so
                // TypenameFragmentAdapter can rewind it.
                0 -> nodes = TypenameFragmentAdapter.obj(true).nullable().list()
                    .fromJson(reader, customScalarAdapters)
                else -> return PlayAndroidTvStructuresMyListQuery.Structures(
                    nodes = nodes!!
                )
            }
        }
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: PlayAndroidTvStructuresMyListQuery.Structures
    ) {
        writer.name("nodes")
        // Each null element is written as JSON null through the nullable() wrapper.
        TypenameFragmentAdapter.obj(true).nullable().list()
            .toJson(writer, customScalarAdapters, value.nodes)
    }
}
