/*
 * Converts the imageArt object of MovieFragment, which holds a nodes array of image objects. Each
 * element is delegated to ImageAdapter.
 */
package app.data.adapter

import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object ImageArtAdapter : Adapter<MovieFragment.ImageArt> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      MovieFragment.ImageArt {
    var nodes_: List<MovieFragment.Node?>? = null
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        // Read the chain from the inside out: ImageAdapter.obj() reads one {url, type} object,
        // nullable() allows a null element, list() reads the array, and the last nullable() allows
        // nodes itself to be null. For example, {"nodes": [null, {"url": "a"}]} yields a
        // two-element list: null, then Node("a", null).
        0 -> nodes_ = ImageAdapter.obj().nullable().list().nullable()
            .fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    return MovieFragment.ImageArt(nodes_)
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: MovieFragment.ImageArt,
  ) {
    writer.name("nodes")
        ImageAdapter.obj().nullable().list().nullable().toJson(writer,
        customScalarAdapters, value.nodes)
  }

  private val RESPONSE_NAMES: List<String> = listOf("nodes")
}
