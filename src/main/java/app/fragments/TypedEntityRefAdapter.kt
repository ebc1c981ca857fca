/*
 * Builds ShallowEntityFragment.OnBroadcast from the __typename and a channel fragment read from
 * the same JSON object. fromJson scans for __typename, rewinds, and lets ChannelAdapter read the
 * object again from its start; toJson writes __typename, then lets ChannelAdapter add its fields
 * to the same object.
 */
package app.fragments

import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader

object TypedEntityRefAdapter : Adapter<ShallowEntityFragment.OnBroadcast> {
    private val RESPONSE_NAMES: List<String> = listOf("__typename")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ShallowEntityFragment.OnBroadcast {
        var typename: String? = null
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // The loop above has already consumed fields, so without a rewind ChannelAdapter would
        // start past them; the reader must support rewind.
        reader.rewind()
        val broadcastFragment = ChannelAdapter.fromJson(reader, customScalarAdapters)
        // typename!! throws if the object had no __typename.
        return ShallowEntityFragment.OnBroadcast(typename!!, broadcastFragment)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ShallowEntityFragment.OnBroadcast) {
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
        ChannelAdapter.toJson(writer, customScalarAdapters, value.broadcastFragment)
    }
}
