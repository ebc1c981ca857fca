/*
 * Converts the object holding "nodes" to ShallowProgramFragment.Genres and back. Here the nodes
 * are plain strings rather than objects, so no object adapter is involved.
 */
package app.fragments

import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object SubProgramNodesAdapter : Adapter<ShallowProgramFragment.Genres> {
    val RESPONSE_NAMES = listOf("nodes")
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ShallowProgramFragment.Genres {
        var nodes: List<String?>? = null

        loop@ while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                // NullableStringAdapter reads each entry and allows null entries, while the outer
                // nullable allows a null array. For example, ["a", null] gives listOf("a", null).
                0 -> nodes = NullableStringAdapter.list().nullable().fromJson(reader, customScalarAdapters)
                else -> break@loop
            }
        }


        return ShallowProgramFragment.Genres(
            nodes = nodes
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ShallowProgramFragment.Genres) {
        // The key is written even when the list is null.
        writer.name("nodes")
        NullableStringAdapter.list().nullable().toJson(writer, customScalarAdapters, value.nodes)
    }
}
