/*
 * Converts ShallowProgramFragment.PosterArt to and from JSON. Its one field, nodes, is a nullable
 * array of ShallowProgramFragment.Node1 items, each handled through
 * ShallowProgramFragmentPosterArtNodeAdapter. The caller opens and closes the PosterArt object's
 * own braces.
 */
package app.fragments

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object ShallowProgramFragmentPosterArtAdapter : Adapter<ShallowProgramFragment.PosterArt> {
  private val RESPONSE_NAMES: List<String> = listOf("nodes")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ShallowProgramFragment.PosterArt {
    // Stays null when the nodes key is absent, which the model cannot tell apart from an explicit
    // JSON null.
    var nodes: List<ShallowProgramFragment.Node1?>? = null
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        // The list and each element are both nullable. Each non-null element is read as an object
        // by ShallowProgramFragmentPosterArtNodeAdapter.
        0 -> nodes = ShallowProgramFragmentPosterArtNodeAdapter.obj().nullable().list().nullable().fromJson(reader, customScalarAdapters)
        else -> break
      }
    }

    return ShallowProgramFragment.PosterArt(nodes = nodes)
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: ShallowProgramFragment.PosterArt,
  ) {
    writer.name("nodes")
    // Writing mirrors reading: a null list becomes JSON null, a null element becomes a null item,
    // and obj() wraps each other element in its own object braces.
    ShallowProgramFragmentPosterArtNodeAdapter.obj().nullable().list().nullable().toJson(writer,
        customScalarAdapters, value.nodes)
  }
}
