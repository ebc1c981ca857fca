/*
 * Maps AdobeTrackingQuery.ProgramNode to and from JSON as two nested objects: program through
 * BroadcastItemAdapter and prerolls through NodesAdapter. fromJson takes the two keys in any
 * order, skips unknown ones and stops at the object's end. toJson writes only the two fields and
 * leaves the enclosing braces to the caller.
 */
package app.epg.adapter

import app.epg.query.AdobeTrackingQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER", "LocalVariableName")
object ProgramNodeAdapter : Adapter<AdobeTrackingQuery.ProgramNode> {
  private val RESPONSE_NAMES: List<String> = listOf("program", "prerolls")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AdobeTrackingQuery.ProgramNode {
    var program: AdobeTrackingQuery.Program? = null
    var prerolls: AdobeTrackingQuery.Prerolls? = null
    // selectName returns 0 or 1 for the two known names and -1 once no fields remain, which ends
    // the loop.
    loop@ while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        // obj() streams the nested object without buffering, so the inner adapter cannot rewind
        // it. A JSON null gives null.
        0 -> program = BroadcastItemAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
        1 -> prerolls = NodesAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
        else -> break@loop
      }
    }

    // Both fields are nullable, so a missing key yields null rather than an error.
    return AdobeTrackingQuery.ProgramNode(
      program = program,
      prerolls = prerolls
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: AdobeTrackingQuery.ProgramNode
  ) {
    // Both keys are always written, with null values as JSON null.
    writer.name("program")
    BroadcastItemAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.program)
    writer.name("prerolls")
    NodesAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.prerolls)
  }
}
