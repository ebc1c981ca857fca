/*
 * Converts ContentProviderFragment.Broadcast, whose JSON object carries __typename next to the
 * broadcast fragment fields that ChannelAdapter reads. fromJson takes __typename in a first pass,
 * rewinds, and lets ChannelAdapter read the same object from its start. toJson writes __typename
 * and then the fragment's fields into that same object.
 */
package app.fragments

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object TypedItemAdapter : Adapter<ContentProviderFragment.Broadcast> {
  private val RESPONSE_NAMES: List<String> = listOf("__typename")

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters,
      `value`: ContentProviderFragment.Broadcast) {
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, `value`.__typename)

    // ChannelAdapter writes into the object that is already open rather than under a key of its
    // own.
    ChannelAdapter.toJson(writer, customScalarAdapters, `value`.broadcastFragment)
  }

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ContentProviderFragment.Broadcast {
    var typename: String? = null

    while(true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }

    // Rewinding lets ChannelAdapter reread the object from its first field. ContentProviderFragmentResponseAdapter
    // wraps this adapter with obj(true), which buffers the object so this is possible.
    reader.rewind()
    val broadcastFragment = ChannelAdapter.fromJson(reader, customScalarAdapters)

    // This throws a NullPointerException when __typename was absent from the object.
    return ContentProviderFragment.Broadcast(
            __typename = typename!!,
            broadcastFragment = broadcastFragment
    )
  }
}
