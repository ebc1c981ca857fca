/*
 * Reads and writes EntityFragment.Node4 the same way as the Node3 adapter. It records __typename,
 * rewinds the reader, and has ArtAdapter parse the whole object into artFragment. On output, both
 * parts go into one shared object.
 */
package app.fragments

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

internal object ChannelNodeAdapter : Adapter<EntityFragment.Node4> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): EntityFragment.Node4 {
    var typename: String? = null
    while (true) {
      // Index 0 is __typename. Anything else breaks out and leaves typename as read so far.
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // Go back to the start of the object so the fragment adapter reads all of it
    reader.rewind()
    val artFragment = ArtAdapter.fromJson(reader, customScalarAdapters)
    // A missing __typename makes typename!! throw.
    return EntityFragment.Node4(
      __typename = typename!!,
      artFragment = artFragment
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: EntityFragment.Node4
  ) {
    // This adapter writes into an object it does not open, so the enclosing obj() wrapper must
    // supply it.
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
    ArtAdapter.toJson(writer, customScalarAdapters, value.artFragment)
  }

  private val RESPONSE_NAMES: List<String> = listOf("__typename")
}
