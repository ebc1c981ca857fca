/*
 * Converts the posterArt object between JSON and ShallowMovieFragment.PosterArt by reading and
 * writing its single nodes field. Both directions use the same adapter chain, so a value written
 * by toJson reads back through fromJson with the same shape.
 */
package app.fragments

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

/**
 * Maps posterArt. Its "nodes" is a nullable list whose entries are nullable objects handled by
 * ShallowMovieFragmentPosterArtNodeAdapter.
 */
object ObjectNodesAdapter : Adapter<ShallowMovieFragment.PosterArt> {
  private val RESPONSE_NAMES: List<String> = listOf("nodes")

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters,
      `value`: ShallowMovieFragment.PosterArt) {
    writer.name("nodes")
    // The wrappers apply from the inside out: obj() handles each entry's braces, the first
    // nullable() allows a null entry, list() handles the array, and the outer nullable() allows
    // nodes itself to be null.
    ShallowMovieFragmentPosterArtNodeAdapter.obj().nullable().list().nullable().toJson(writer, customScalarAdapters, `value`.nodes)
  }

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ShallowMovieFragment.PosterArt {
    // This stays null when the object has no nodes key, which the nullable type allows.
    var nodes: List<ShallowMovieFragment.Node1?>? = null
    while(true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> nodes = ShallowMovieFragmentPosterArtNodeAdapter.obj().nullable().list().nullable().fromJson(reader, customScalarAdapters)
        else -> break
      }
    }

    return ShallowMovieFragment.PosterArt(
            nodes = nodes
        )
  }
}
