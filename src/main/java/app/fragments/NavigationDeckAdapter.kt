/*
 * Builds AlleRexStructureFragment.Node1 by reading one JSON object up to three times. A first pass
 * finds __typename. If that type matches ChannelNavigationDeckStructure, the reader is rewound and
 * ChannelNavigationStructureAdapter reads the channel fragment; otherwise that fragment is null. A
 * final rewind lets StructureFragmentResponseAdapter read the structure fragment that every node
 * carries, and writeFields merges each fragment's fields into one object.
 */
package app.fragments

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.evaluate
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.possibleTypes

object NavigationDeckAdapter : Adapter<AlleRexStructureFragment.Node1> {

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: AlleRexStructureFragment.Node1) {
        writeFields(writer, customScalarAdapters, value)
    }

    private val RESPONSE_NAMES = listOf("__typename")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AlleRexStructureFragment.Node1 {
        var typename: String? = null
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> {
                    typename = StringAdapter.fromJson(reader, customScalarAdapters)
                    continue
                }
            }
            break
        }
        // This fails with an IllegalStateException naming the missing field before any fragment is
        // parsed.
        check(typename != null) { "__typename was not found" }
        // The channel navigation fragment only applies to ChannelNavigationDeckStructure objects
        val channelNavigationStructureFragment = if (
            possibleTypes("ChannelNavigationDeckStructure").evaluate(
                customScalarAdapters.adapterContext.variables(),
                typename,
                customScalarAdapters.adapterContext,
                null
            )
        ) {
            reader.rewind()
            ChannelNavigationStructureAdapter.fromJson(reader, customScalarAdapters)
        } else null
        // This rewind is needed whether or not the channel branch ran, since either the first scan
        // or the channel adapter has moved the reader past the start.
        reader.rewind()
        val structureFragment =
            StructureFragmentResponseAdapter.fromJson(reader, customScalarAdapters)
        return AlleRexStructureFragment.Node1(
            __typename = typename,
            channelNavigationStructureFragment = channelNavigationStructureFragment,
            structureFragment = structureFragment
        )
    }

    fun writeFields(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: AlleRexStructureFragment.Node1) {
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
        // Channel fields are written only when present, so a node of another type produces just
        // __typename plus the structure fragment's fields.
        if (value.channelNavigationStructureFragment != null) ChannelNavigationStructureAdapter.toJson(
            writer,
            customScalarAdapters,
            value.channelNavigationStructureFragment
        )
        StructureFragmentResponseAdapter.toJson(writer, customScalarAdapters, value.structureFragment)
    }
}
