/*
 * Converts the prerolls object of an AdobeTrackingQuery response, whose only key "nodes" holds a
 * list, to and from AdobeTrackingQuery.Prerolls. BroadcastDetailsAdapter handles each list
 * element.
 */
package app.epg.adapter

import app.epg.query.AdobeTrackingQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER", "LocalVariableName")
object NodesAdapter : Adapter<AdobeTrackingQuery.Prerolls> {
  private val RESPONSE_NAMES: List<String> = listOf("nodes")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AdobeTrackingQuery.Prerolls {
    var nodes: List<AdobeTrackingQuery.Node1?>? = null
    loop@ while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        // The wrappers apply inside out: each element may be null, and so may the array itself. So
        // [{...}, null] gives a two-item list whose second item is null, and "nodes": null gives a
        // null list.
        0 -> nodes = BroadcastDetailsAdapter.obj().nullable().list().nullable().fromJson(reader, customScalarAdapters)
        else -> break@loop
      }
    }

    // If "nodes" is absent, nodes stays null, the same result as an explicit JSON null.
    return AdobeTrackingQuery.Prerolls(
      nodes = nodes
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: AdobeTrackingQuery.Prerolls
  ) {
    // Mirrors the read chain, so a null list is written as JSON null rather than as an empty
    // array.
    writer.name("nodes")
    BroadcastDetailsAdapter.obj().nullable().list().nullable().toJson(writer, customScalarAdapters, value.nodes)
  }
}
