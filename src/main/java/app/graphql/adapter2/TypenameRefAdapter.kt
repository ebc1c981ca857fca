/*
 * Produces a PlayLatestEpisodeQuery Node from one JSON object by reading __typename, rewinding,
 * and letting EpisodeAdapter parse the episode fragment from the same object. Serialization writes
 * __typename and then the fragment's output, in that order.
 */
package app.graphql.adapter2

import app.fragments.EpisodeAdapter
import app.query.PlayLatestEpisodeQuery.Node
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

public object TypenameRefAdapter : Adapter<Node> {
  private val RESPONSE_NAMES: List<String> = listOf(
    "__typename",
  )

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Node {
    var _typename: String? = null

    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> _typename = StringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }

    // Read the same object again for the fragment's fields
    reader.rewind()
    // EpisodeAdapter starts where the rewind left the reader, so it sees __typename and every
    // other field of the object again.
    val episodeFragment = EpisodeAdapter.fromJson(reader, customScalarAdapters)

    // __typename is required: if the key was absent, !! throws NullPointerException after the
    // fragment pass has completed.
    val typename = _typename!!

    return Node(
      __typename = typename,
      episodeFragment = episodeFragment
    )
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: Node) {
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
    EpisodeAdapter.toJson(writer, customScalarAdapters, value.episodeFragment)
  }
}
