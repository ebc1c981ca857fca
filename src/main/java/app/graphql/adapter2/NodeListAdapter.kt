/*
 * Reads and writes the structures object of PlayStructuresLiveQuery, whose only field is a list of
 * nodes. Each element goes through TypenameAndFragmentAdapter via obj(true), the buffered object
 * form, and an element may be null. The list itself is not nullable. The enclosing braces come
 * from the caller's obj() wrapper.
 */
package app.graphql.adapter2

import app.query.PlayStructuresLiveQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object NodeListAdapter : Adapter<PlayStructuresLiveQuery.Structures> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PlayStructuresLiveQuery.Structures {
        var _nodes: List<PlayStructuresLiveQuery.Node?>? = null
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> _nodes = TypenameAndFragmentAdapter.obj(true).nullable().list().fromJson(reader, customScalarAdapters)

                else -> break
            }
        }
        // If "nodes" never appeared, the !! throws a NullPointerException, so such a response
        // fails to parse instead of yielding an empty Structures.
        return PlayStructuresLiveQuery.Structures(
            nodes = _nodes!!
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: PlayStructuresLiveQuery.Structures) {
        writer.name("nodes")
        TypenameAndFragmentAdapter.obj(true).nullable().list().toJson(writer, customScalarAdapters, value.nodes)
    }

    private val RESPONSE_NAMES: List<String> = listOf("nodes")
}
