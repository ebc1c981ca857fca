/*
 * Converts an entity JSON object to BroadcastFragment.Node and back. __typename is read here, then
 * EpgFragmentAdapter reads the same object again from its start.
 */
package app.data.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object EntityAdapter : Adapter<BroadcastFragment.Node> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): BroadcastFragment.Node {
        var __typename: String? = null
loop@    while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
                else -> break@loop
            }
        }
        // Rewinding lets EpgFragmentAdapter see the whole object, __typename included, after the
        // loop has consumed it.
        reader.rewind()
        val epgFragment = EpgFragmentAdapter.fromJson(reader, customScalarAdapters)
        // A missing __typename makes the !! throw NullPointerException.
        return BroadcastFragment.Node(
            __typename = __typename!!,
            epgFragment = epgFragment
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: BroadcastFragment.Node) {
        // Writes into an object the caller has opened, and EpgFragmentAdapter adds its fields
        // after __typename.
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
        EpgFragmentAdapter.toJson(writer, customScalarAdapters, value.epgFragment)
    }

    private val RESPONSE_NAMES = listOf<String>("__typename")
}
