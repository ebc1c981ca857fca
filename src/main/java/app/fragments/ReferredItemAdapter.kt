/*
 * Builds EventFragment.OnBroadcast from __typename plus a broadcast fragment that ChannelAdapter
 * reads over the same object. BroadcastItemAdapter calls it only after the type check passes and
 * after rewinding the reader. Here the reader is rewound once more after __typename, so
 * ChannelAdapter starts at the object's first field.
 */
package app.fragments

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object ReferredItemAdapter : Adapter<EventFragment.OnBroadcast> {
    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters
    ): EventFragment.OnBroadcast {
        var typename: String? = null

        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }

        // The broadcast fragment is read from the same object again, from its start
        reader.rewind()
        val broadcastFragment = ChannelAdapter.fromJson(reader, customScalarAdapters)

        // The !! throws if __typename was absent from the object.
        return EventFragment.OnBroadcast(
            __typename = typename!!,
            broadcastFragment = broadcastFragment
        )
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: EventFragment.OnBroadcast
    ) {
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.__typename)

        // ChannelAdapter writes into the same object right after __typename, and no object of its
        // own is opened here.
        ChannelAdapter.toJson(writer, customScalarAdapters, value.broadcastFragment)
    }

    private val RESPONSE_NAMES = listOf("__typename")
}
