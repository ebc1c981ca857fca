/*
 * Converts ShallowMovieFragment.ImageArt to and from JSON. Its nodes field is a nullable JSON
 * array of nullable objects of type ShallowMovieFragment.Node, each read and written by
 * UrlTypeAdapter. The caller begins and ends the object around the nodes key.
 */
package app.fragments

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object ShallowMovieFragmentImageArtAdapter : Adapter<ShallowMovieFragment.ImageArt> {
  private val RESPONSE_NAMES = listOf("nodes")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      ShallowMovieFragment.ImageArt {
    var nodes: List<ShallowMovieFragment.Node?>? = null
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        // The adapter chain reads inside out: obj() opens each element object for UrlTypeAdapter,
        // the inner nullable() allows null elements, list() walks the array, and the outer
        // nullable() allows the whole array to be null.
        0 -> nodes =
            UrlTypeAdapter.obj().nullable().list().nullable().fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    return ShallowMovieFragment.ImageArt(
    nodes = nodes)
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: ShallowMovieFragment.ImageArt,
  ) {
    writer.name("nodes")
    UrlTypeAdapter.obj().nullable().list().nullable().toJson(writer, customScalarAdapters, value.nodes)
  }
}
