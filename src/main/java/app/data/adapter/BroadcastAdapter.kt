/*
 * Converts a broadcast JSON object to ContentProviderFragment.Broadcast and back. __typename is
 * handled here, and BroadcastFragmentAdapter handles the object's other fields, reading the same
 * object a second time.
 */
package app.data.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object BroadcastAdapter : Adapter<ContentProviderFragment.Broadcast> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ContentProviderFragment.Broadcast {
        var __typename: String? = null
loop@    while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
                else -> break@loop
            }
        }
        // Goes back to the object's start so BroadcastFragmentAdapter reads it whole, not from
        // where the loop stopped.
        reader.rewind()
        val broadcastFragment = BroadcastFragmentAdapter.fromJson(reader, customScalarAdapters)
        // Throws NullPointerException through !! if __typename was absent.
        return ContentProviderFragment.Broadcast(
            __typename = __typename!!,
            broadcastFragment = broadcastFragment
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ContentProviderFragment.Broadcast) {
        // There is no beginObject here: the caller opens the object, and the fragment's fields
        // follow __typename inside it.
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
        BroadcastFragmentAdapter.toJson(writer, customScalarAdapters, value.broadcastFragment)
    }

    private val RESPONSE_NAMES = listOf<String>("__typename")
}
