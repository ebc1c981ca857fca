/*
 * Reads a node object in two passes: first only its __typename, then, after rewinding, the whole
 * object again through EpisodeAdapter, giving SeasonExtendedFragment.Node. Writing puts __typename
 * first and lets EpisodeAdapter add its fields to the same object, so the fragment's fields sit
 * flat beside the type name rather than nested.
 */
package app.fragments

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object TypenameFragmentAdapter : Adapter<SeasonExtendedFragment.Node> {
  private val RESPONSE_NAMES: List<String> = listOf("__typename")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      SeasonExtendedFragment.Node {
    var typename: String? = null
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // The fragment adapter reads the same object again from its start
    reader.rewind()
    val episodeFragment = EpisodeAdapter.fromJson(reader, customScalarAdapters)
    // The !! throws if __typename was absent, since the field is required.
    return SeasonExtendedFragment.Node(
        __typename = typename!!,
        episodeFragment = episodeFragment
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: SeasonExtendedFragment.Node,
  ) {
    write(writer, customScalarAdapters, value)
  }

  fun write(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: SeasonExtendedFragment.Node,
  ) {
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
    // No name call precedes this, so the fragment's fields land in the current object.
    EpisodeAdapter.toJson(writer, customScalarAdapters, value.episodeFragment)
  }
}
