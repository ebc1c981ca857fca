/*
 * Converts one Nielsen tracking node between JSON and NielsenTrackingQuery.Node. fromJson loops
 * over the object's keys, reading the four listed ones with nullable scalar adapters and ignoring
 * the rest. It then builds the Node from whatever was found. toJson writes all four keys back in
 * list order, using JSON null for missing values.
 */
package app.epg.adapter

import app.epg.query.NielsenTrackingQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.NullableDoubleAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER", "LocalVariableName")
object TrackingObjectAdapter : Adapter<NielsenTrackingQuery.Node> {
  /**
   * The order here fixes the indices 0 to 3 that the branches in fromJson test, so names and
   * branches must stay in step.
   */
  private val RESPONSE_NAMES: List<String> = listOf("trackingObject", "ad", "start", "stop")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): NielsenTrackingQuery.Node {
    var trackingObject: String? = null
    var ad: Boolean? = null
    var start: Double? = null
    var stop: Double? = null
    // Each iteration reads one key and its value. The loop stops as soon as selectName reports
    // that no listed key is left. If a key repeats, its last value wins.
    loop@ while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> trackingObject = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        1 -> ad = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
        // start and stop are read as Double, so a JSON start of 15 becomes 15.0.
        2 -> start = NullableDoubleAdapter.fromJson(reader, customScalarAdapters)
        3 -> stop = NullableDoubleAdapter.fromJson(reader, customScalarAdapters)
        else -> break@loop
      }
    }

    // Fields whose keys never appeared are still null. For example, {"ad": true} yields a Node
    // with ad = true and the other three fields null.
    return NielsenTrackingQuery.Node(
      trackingObject = trackingObject,
      ad = ad,
      start = start,
      stop = stop
    )
  }

  /**
   * All four keys are emitted in every case, so a Node read from {"ad": true} is written back as
   * {"trackingObject": null, "ad": true, "start": null, "stop": null}.
   */
  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: NielsenTrackingQuery.Node
  ) {
    writer.name("trackingObject")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.trackingObject)

    writer.name("ad")
    NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.ad)

    writer.name("start")
    NullableDoubleAdapter.toJson(writer, customScalarAdapters, value.start)

    writer.name("stop")
    NullableDoubleAdapter.toJson(writer, customScalarAdapters, value.stop)
  }
}
