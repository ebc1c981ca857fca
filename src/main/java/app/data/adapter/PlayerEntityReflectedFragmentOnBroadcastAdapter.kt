/*
 * Reads and writes the OnBroadcast case of EntityReflectedFragment in Apollo's JSON form. fromJson
 * takes two passes over one object. The loop picks out __typename, then the reader is rewound and
 * BroadcastFragmentAdapter parses the same object into the embedded fragment. toJson writes
 * __typename and then lets that adapter write the fragment, with no key of its own.
 */
package app.data.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object PlayerEntityReflectedFragmentOnBroadcastAdapter: Adapter<EntityReflectedFragment.OnBroadcast> {
    private val RESPONSE_NAMES = listOf("__typename")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): EntityReflectedFragment.OnBroadcast {
        var typename: String? = null
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }

        // Without the rewind, the fragment adapter would start after the fields the loop has
        // already consumed.
        reader.rewind()
        val broadcastFragment = BroadcastFragmentAdapter.fromJson(reader, customScalarAdapters)
        return EntityReflectedFragment.OnBroadcast(
                typename = typename!!,
                broadcastFragment = broadcastFragment
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: EntityReflectedFragment.OnBroadcast) {
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.typename)
        BroadcastFragmentAdapter.toJson(writer, customScalarAdapters, value.broadcastFragment)
    }
}
