/*
 * Reads and writes a structures search node made of a __typename plus the fields of the extended
 * structure fragment, which StructureExtendedAdapter handles. Writing emits __typename and then
 * lets the fragment adapter add its fields to the same JSON object. Reading takes __typename first
 * and then hands the same object to the fragment adapter, which builds structureExtendedFragment.
 */
package app.graphql.adapter2

import app.fragments.StructureExtendedAdapter
import app.query.StructuresSearchQuery.Node2
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object TypedEntryAdapter : Adapter<Node2> {

    private val TYPENAME_KEYS = listOf("__typename")

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: Node2) = write(writer, customScalarAdapters, value)

    fun write(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: Node2) {
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
        StructureExtendedAdapter.toJson(writer, customScalarAdapters, value.structureExtendedFragment)
    }

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Node2 {
        var __typename: String? = null

        while (reader.selectName(TYPENAME_KEYS) == 0) {
            __typename = StringAdapter.fromJson(reader, customScalarAdapters)
        }

        // The fragment adapter reads the same object again from its start
        reader.rewind()

        val structureExtendedFragment = StructureExtendedAdapter.fromJson(reader, customScalarAdapters)

        // __typename is required: if the key never matched, the !! throws a NullPointerException
        // before the node is built.
        return Node2(
            __typename!!,
            structureExtendedFragment
        )
    }
}
