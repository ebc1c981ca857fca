/*
 * Converts the "nielsen" object of a NielsenTrackingQuery response to and from
 * NielsenTrackingQuery.Nielsen. Its single key "nodes" holds a list whose elements
 * TrackingObjectAdapter reads and writes.
 */
package app.epg.adapter

import app.epg.query.NielsenTrackingQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER", "LocalVariableName")
object TrackingNodesAdapter : Adapter<NielsenTrackingQuery.Nielsen> {
  private val RESPONSE_NAMES: List<String> = listOf("nodes")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): NielsenTrackingQuery.Nielsen {
    var nodes: List<NielsenTrackingQuery.Node?>? = null
    loop@ while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        // Both the array and each element are nullable, so "nodes": [null] yields a one-item list
        // containing null, while "nodes": null yields a null list.
        0 -> nodes = TrackingObjectAdapter.obj().nullable().list().nullable().fromJson(reader, customScalarAdapters)
        else -> break@loop
      }
    }

    // A response with no "nodes" key also yields nodes = null.
    return NielsenTrackingQuery.Nielsen(
      nodes = nodes
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: NielsenTrackingQuery.Nielsen
  ) {
    // The same wrapper chain writes the list back, so a null list becomes JSON null and null
    // elements stay null inside the array.
    writer.name("nodes")
    TrackingObjectAdapter.obj().nullable().list().nullable().toJson(writer, customScalarAdapters, value.nodes)
  }
}
