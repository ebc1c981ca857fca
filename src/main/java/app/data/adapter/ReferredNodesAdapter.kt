/*
 * Converts the poster art "nodes" array to and from PlayerProgramFragment.PosterArt, passing every
 * element to PresentationArtAdapter. The wrapping lets each element be a nullable object and the
 * array itself be null.
 */
package app.data.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.json.JsonWriter

// Reads and writes the poster art as a nullable list of url/type nodes.
object ReferredNodesAdapter : Adapter<PlayerProgramFragment.PosterArt> {
  private val RESPONSE_NAMES = listOf("nodes")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PlayerProgramFragment.PosterArt {
    var nodes: List<PlayerProgramFragment.UrlNode?>? = null
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> nodes = PresentationArtAdapter.obj().nullable().list().nullable().fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // A missing "nodes" key gives PosterArt(nodes = null), the same result as "nodes": null, so
    // callers cannot tell the two apart.
    return PlayerProgramFragment.PosterArt(
      nodes = nodes
    )
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: PlayerProgramFragment.PosterArt) {
    writer.name("nodes")
    PresentationArtAdapter.obj().nullable().list().nullable().toJson(writer, customScalarAdapters, value.nodes)
  }
}
