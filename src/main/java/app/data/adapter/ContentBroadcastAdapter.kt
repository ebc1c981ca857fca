/*
 * Two-pass adapter for a broadcast entry: one loop picks out __typename, then the reader is
 * rewound and BroadcastFragmentAdapter reads the same object. toJson writes both into one object.
 */
package app.data.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

/**
 * Broadcast branch of ShallowEntityReflectedFragment: takes __typename and passes the same object to
 * BroadcastFragmentAdapter.
 */
object ContentBroadcastAdapter : Adapter<ShallowEntityReflectedFragment.OnBroadcast> {
    private val RESPONSE_NAMES = listOf("__typename")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ShallowEntityReflectedFragment.OnBroadcast {
        var typename: String? = null
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }

        // The first loop leaves the reader past the fields it looked at, so
        // BroadcastFragmentAdapter needs the reader back at the object's start.
        reader.rewind()
        val broadcastFragment = BroadcastFragmentAdapter.fromJson(reader, customScalarAdapters)
        // typename!! throws if the object had no __typename.
        return ShallowEntityReflectedFragment.OnBroadcast(
            __typename = typename!!,
            broadcastFragment = broadcastFragment
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ShallowEntityReflectedFragment.OnBroadcast) {
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
        // The fragment's fields are added to the same object, not under a name of their own.
        BroadcastFragmentAdapter.toJson(writer, customScalarAdapters, value.broadcastFragment)
    }
}
