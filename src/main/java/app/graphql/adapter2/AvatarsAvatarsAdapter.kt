/*
 * Maps AvatarsQuery.Avatars, which holds an optional list of optional Node objects under nodes.
 * Each element is read and written by AuthorAdapter, wrapped as obj, nullable, list, nullable. As
 * a result the whole list may be null, and so may any single entry in it.
 */
package app.graphql.adapter2

import app.query.AvatarsQuery.Node
import app.query.AvatarsQuery.Avatars
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

internal object AvatarsAvatarsAdapter : Adapter<Avatars> {

  private val RESPONSE_NAMES = listOf(
      "nodes"
      )

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters) : Avatars {
    var nodes : List<Node?>? = null
    while(true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        // Read the wrappers from the inside out. obj parses one object, nullable allows a null
        // element, list walks the array, and the outer nullable allows the nodes field itself to
        // be null.
        0 -> nodes = AuthorAdapter.obj().nullable().list().nullable().fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    return Avatars(
        nodes = nodes
        )
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters,
      value: Avatars) {
    writer.name("nodes")
    // This must use the same wrapper chain as fromJson, so that a written value reads back in the
    // same shape.
    AuthorAdapter.obj().nullable().list().nullable().toJson(writer, customScalarAdapters, value.nodes)
  }
}
