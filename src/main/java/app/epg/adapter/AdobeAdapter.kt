/*
 * Converts AdobeTrackingQuery.OnLiveTracking, whose only field is adobe, between JSON and objects,
 * passing the nested value to AdobeNodesAdapter.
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
object AdobeAdapter : Adapter<AdobeTrackingQuery.OnLiveTracking> {
  private val RESPONSE_NAMES: List<String> = listOf("adobe")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AdobeTrackingQuery.OnLiveTracking {
    var adobe: AdobeTrackingQuery.Adobe? = null
    loop@ while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        // obj() enters and leaves adobe's own JSON object around AdobeNodesAdapter, and nullable()
        // lets a JSON null give a null adobe. If the key never appears, adobe also stays null.
        0 -> adobe = AdobeNodesAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
        else -> break@loop
      }
    }

    return AdobeTrackingQuery.OnLiveTracking(
      adobe = adobe
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: AdobeTrackingQuery.OnLiveTracking
  ) {
    writer.name("adobe")
    // The key is always written, as JSON null when value.adobe is null.
    AdobeNodesAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.adobe)
  }
}
