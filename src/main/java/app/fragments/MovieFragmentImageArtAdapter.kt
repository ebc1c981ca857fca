/*
 * Converts a movie's imageArt object between JSON and MovieFragment.ImageArt, whose only field is
 * an optional nodes list. Reading and writing use the same adapter chain over
 * TypenamedFragmentAdapter, so the shape that is read is the shape that is written.
 */
package app.fragments

import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object MovieFragmentImageArtAdapter : Adapter<MovieFragment.ImageArt> {
  private val RESPONSE_NAMES = listOf("nodes")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): MovieFragment.ImageArt {
    var nodes: List<MovieFragment.Node?>? = null
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        // Read the chain from the inside out. obj(true) buffers each element object and nullable()
        // lets an element be null. list() reads the array, and the outer nullable() lets nodes
        // itself be null. A missing key also leaves nodes null.
        0 -> nodes =
            TypenamedFragmentAdapter.obj(true).nullable().list().nullable().fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    return MovieFragment.ImageArt(nodes = nodes)
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: MovieFragment.ImageArt
  ) {
    writer.name("nodes")
    TypenamedFragmentAdapter.obj(true).nullable().list().nullable().toJson(writer,
        customScalarAdapters, value.nodes)
  }
}
