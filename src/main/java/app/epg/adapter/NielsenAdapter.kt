/*
 * Reads and writes the LiveTracking fragment of a NielsenTrackingQuery tracking object, which
 * holds one optional "nielsen" object. NielsenTypeAdapter calls fromJson after rewinding to the
 * start of the enclosing object. toJson writes into that same open object rather than opening its
 * own.
 */
package app.epg.adapter

import app.epg.query.NielsenTrackingQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER", "LocalVariableName")
object NielsenAdapter : Adapter<NielsenTrackingQuery.OnLiveTracking> {
  private val RESPONSE_NAMES: List<String> = listOf("nielsen")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): NielsenTrackingQuery.OnLiveTracking {
    var nielsen: NielsenTrackingQuery.Nielsen? = null
    loop@ while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        // obj() wraps TrackingNodesAdapter in the object's begin and end, and nullable() turns a
        // JSON null into a null Nielsen.
        0 -> nielsen = TrackingNodesAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
        else -> break@loop
      }
    }

    // Other keys of the enclosing object, such as __typename, are skipped by selectName, so
    // nielsen stays null only when its key is missing or null.
    return NielsenTrackingQuery.OnLiveTracking(
      nielsen = nielsen
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: NielsenTrackingQuery.OnLiveTracking
  ) {
    writer.name("nielsen")
    TrackingNodesAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.nielsen)
  }
}
