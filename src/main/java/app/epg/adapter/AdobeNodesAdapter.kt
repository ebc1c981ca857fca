/*
 * Converts AdobeTrackingQuery.Adobe, a single nodes list, between JSON and objects, handing each
 * list entry to ProgramNodeAdapter.
 */
package app.epg.adapter

import app.epg.query.AdobeTrackingQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER", "LocalVariableName")
object AdobeNodesAdapter : Adapter<AdobeTrackingQuery.Adobe> {
  private val RESPONSE_NAMES: List<String> = listOf("nodes")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AdobeTrackingQuery.Adobe {
    var nodes: List<AdobeTrackingQuery.ProgramNode?>? = null
    loop@ while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        // Read from the inside out: each entry is an object that may be null, and the list itself
        // may be null. So {"nodes":[{…},null]} gives two entries, the second null, while
        // {"nodes":null} gives a null list.
        0 -> nodes = ProgramNodeAdapter.obj().nullable().list().nullable().fromJson(reader, customScalarAdapters)
        else -> break@loop
      }
    }

    return AdobeTrackingQuery.Adobe(
      nodes = nodes
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: AdobeTrackingQuery.Adobe
  ) {
    writer.name("nodes")
    // The same adapter chain writes the list back, with each null entry written as JSON null.
    ProgramNodeAdapter.obj().nullable().list().nullable().toJson(writer, customScalarAdapters, value.nodes)
  }
}
