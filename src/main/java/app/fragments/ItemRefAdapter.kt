/*
 * Maps a JSON object to BroadcastFragment.Node and back. The node holds the required __typename
 * string and an epg fragment whose fields EpgFragmentResponseAdapter reads from and writes to the
 * same object. Reading takes __typename first and then hands the rewound object to the fragment
 * adapter.
 */
package app.fragments

import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER")
object ItemRefAdapter : com.apollographql.apollo3.api.Adapter<BroadcastFragment.Node> {
  private val RESPONSE_NAMES = listOf(
    "__typename"
  )

  override fun fromJson(reader: JsonReader,
      customScalarAdapters: com.apollographql.apollo3.api.CustomScalarAdapters): BroadcastFragment.Node {
    var __typename: String? = null

    while(true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> __typename = com.apollographql.apollo3.api.StringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // rewind returns to the start of this object so EpgFragmentResponseAdapter reads all of its fields.
    // Without it, the fragment would start where the loop stopped.
    reader.rewind()
    val epgFragment =__typename.let {EpgFragmentResponseAdapter.fromJson(reader, customScalarAdapters) }

    // __typename!! throws NullPointerException when the object had no __typename key, and by then
    // the fragment has already been read.
    return BroadcastFragment.Node(
      __typename = __typename!!,
      epgFragment = epgFragment
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: com.apollographql.apollo3.api.CustomScalarAdapters,
    value: BroadcastFragment.Node
  ) {
    writer.name("__typename")
    com.apollographql.apollo3.api.StringAdapter.toJson(writer, customScalarAdapters,
        value.__typename)
    // There is no beginObject here, so the fragment's fields go into the object the caller opened,
    // beside __typename.
    EpgFragmentResponseAdapter.toJson(writer, customScalarAdapters, value.epgFragment)
  }
}
