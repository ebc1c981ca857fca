/*
 * Converts AdobeTrackingQuery.Node1, eight nullable fields of string, double and Boolean type,
 * between JSON and objects. fromJson stores each value by its key's index in RESPONSE_NAMES and
 * builds the object once no listed key remains; toJson writes all eight keys in that list's order.
 */
package app.epg.adapter

import app.epg.query.AdobeTrackingQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.NullableDoubleAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER", "LocalVariableName")
object BroadcastDetailsAdapter : Adapter<AdobeTrackingQuery.Node1> {
  /**
   * A name's position is the branch that reads it, from id at 0 to stop at 7, so changing the list
   * means changing the branches too.
   */
  private val RESPONSE_NAMES: List<String> = listOf("id", "title", "duration", "broadcast", "type", "ad", "start", "stop")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AdobeTrackingQuery.Node1 {
    var id: String? = null
    var title: String? = null
    var duration: Double? = null
    var broadcast: String? = null
    var type: String? = null
    var ad: Boolean? = null
    var start: Double? = null
    var stop: Double? = null
    // For example, {"title":"News","ad":true,"start":1.5} yields indices 1, 5 and 6, so title, ad
    // and start are set and the other five fields stay null.
    loop@ while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> id = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        1 -> title = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        // duration, start and stop are read as Double, so a JSON number such as 30 comes back as
        // 30.0.
        2 -> duration = NullableDoubleAdapter.fromJson(reader, customScalarAdapters)
        3 -> broadcast = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        4 -> type = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        5 -> ad = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
        6 -> start = NullableDoubleAdapter.fromJson(reader, customScalarAdapters)
        7 -> stop = NullableDoubleAdapter.fromJson(reader, customScalarAdapters)
        else -> break@loop
      }
    }

    return AdobeTrackingQuery.Node1(
      id = id,
      title = title,
      duration = duration,
      broadcast = broadcast,
      type = type,
      ad = ad,
      start = start,
      stop = stop
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: AdobeTrackingQuery.Node1
  ) {
    // Keys are written even when the value is null, appearing as JSON null.
    writer.name("id")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.id)
    writer.name("title")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.title)
    writer.name("duration")
    NullableDoubleAdapter.toJson(writer, customScalarAdapters, value.duration)
    writer.name("broadcast")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.broadcast)
    writer.name("type")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.type)
    writer.name("ad")
    NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.ad)
    writer.name("start")
    NullableDoubleAdapter.toJson(writer, customScalarAdapters, value.start)
    writer.name("stop")
    NullableDoubleAdapter.toJson(writer, customScalarAdapters, value.stop)
  }
}
