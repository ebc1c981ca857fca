/*
 * Converts EntityReflectedFragment.OnBroadcast to and from JSON. fromJson first pulls out
 * __typename, then rewinds and lets ChannelAdapter read the same object into broadcastFragment.
 * toJson writes __typename followed by ChannelAdapter's fields into the one object.
 */
package app.fragments

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object BroadcastAdapter : Adapter<EntityReflectedFragment.OnBroadcast> {
  private val RESPONSE_NAMES = listOf("__typename")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      EntityReflectedFragment.OnBroadcast {
    var __typename: String? = null
    // Index 0 means __typename was matched; any other index returned by selectName ends the loop.
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // The loop has already consumed the object, so rewind goes back to its start and
    // ChannelAdapter sees every field again instead of starting past them.
    reader.rewind()
    val broadcastFragment =
        ChannelAdapter.fromJson(reader, customScalarAdapters)
    // __typename!! throws if the object carried no __typename.
    return EntityReflectedFragment.OnBroadcast(
    __typename = __typename!!,
    broadcastFragment = broadcastFragment)
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: EntityReflectedFragment.OnBroadcast,
  ) {
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
    // There is no beginObject here because the caller has already opened the object, and
    // ChannelAdapter adds its fields next to __typename.
    ChannelAdapter.toJson(writer, customScalarAdapters, value.broadcastFragment)
  }
}
