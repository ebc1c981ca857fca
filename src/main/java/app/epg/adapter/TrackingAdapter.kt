/*
 * Maps AdobeTrackingQuery.Data, whose single tracking field is read and written through
 * NodeTypeAdapter wrapped in a buffered object adapter.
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
object TrackingAdapter : Adapter<AdobeTrackingQuery.Data> {
  private val RESPONSE_NAMES: List<String> = listOf("tracking")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AdobeTrackingQuery.Data {
    var tracking: AdobeTrackingQuery.Tracking2? = null
    loop@ while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        // obj(true) buffers the tracking object so NodeTypeAdapter can rewind over it. A null
        // value or a missing key leaves tracking null.
        0 -> tracking = NodeTypeAdapter.obj(true).nullable().fromJson(reader, customScalarAdapters)
        else -> break@loop
      }
    }

    return AdobeTrackingQuery.Data(
      tracking = tracking
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: AdobeTrackingQuery.Data
  ) {
    // Only the field is written, and the caller opens and closes the enclosing object. The
    // tracking key is always present, even when its value is null.
    writer.name("tracking")
    NodeTypeAdapter.obj(true).nullable().toJson(writer, customScalarAdapters, value.tracking)
  }
}
