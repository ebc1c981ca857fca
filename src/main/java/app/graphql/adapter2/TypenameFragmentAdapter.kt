/*
 * Reads a structure node by taking its __typename and then rewinding to hand the whole object to
 * StructureExtendedAdapter. The fragment is applied to every node regardless of type. Writing
 * emits __typename and then the fragment's fields into the same object.
 */
package app.graphql.adapter2

import app.fragments.StructureExtendedAdapter
import app.query.PlayAndroidTvStructuresMyListQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object TypenameFragmentAdapter : Adapter<PlayAndroidTvStructuresMyListQuery.Node> {
    private val fieldNames = listOf("__typename")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PlayAndroidTvStructuresMyListQuery.Node {
        var typename: String? = null

        while (true) {
            // Only __typename is matched, so the scan stops at the first other result.
            when (reader.selectName(fieldNames)) {
                0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }

        // Rewinding needs the node to be buffered, which StructureNodesAdapter's obj(true)
        // provides. It lets the fragment adapter see __typename and the fields skipped above.
        reader.rewind()
        val structureExtendedFragment = StructureExtendedAdapter.fromJson(reader, customScalarAdapters)

        // typename!! throws NullPointerException if the node had no __typename.
        return PlayAndroidTvStructuresMyListQuery.Node(
            __typename = typename!!, structureExtendedFragment = structureExtendedFragment
        )
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: PlayAndroidTvStructuresMyListQuery.Node
    ) {
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.__typename)

        // The fragment has no key of its own, and its fields follow __typename directly.
        StructureExtendedAdapter.toJson(writer, customScalarAdapters, value.structureExtendedFragment)
    }
}
