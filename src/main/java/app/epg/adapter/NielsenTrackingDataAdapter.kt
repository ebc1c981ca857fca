/*
 * Reads and writes the data of NielsenTrackingQuery, whose one field, tracking, is a nullable
 * object handled by NielsenTypeAdapter. A missing or null tracking key gives Data(tracking =
 * null). toJson always writes the key.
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
object NielsenTrackingDataAdapter : Adapter<NielsenTrackingQuery.Data> {
  private val RESPONSE_NAMES: List<String> = listOf("tracking")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): NielsenTrackingQuery.Data {
    var tracking: NielsenTrackingQuery.Tracking2? = null
    loop@ while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        // obj(true) buffers the tracking object before NielsenTypeAdapter reads it, so an adapter
        // inside it that rewinds can read the object again.
        0 -> tracking = NielsenTypeAdapter.obj(true).nullable().fromJson(reader, customScalarAdapters)
        else -> break@loop
      }
    }

    return NielsenTrackingQuery.Data(
      tracking = tracking
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: NielsenTrackingQuery.Data
  ) {
    writer.name("tracking")
    NielsenTypeAdapter.obj(true).nullable().toJson(writer, customScalarAdapters, value.tracking)
  }
}
