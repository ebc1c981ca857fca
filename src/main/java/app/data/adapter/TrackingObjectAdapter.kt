/*
 * Converts the nielsen tracking object, a single optional trackingObject string, to and from
 * VodTrackingFragment.NielsenTracking2. TrackingProvidersAdapter reaches it through
 * obj().nullable().
 */
package app.data.adapter

import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object TrackingObjectAdapter : Adapter<VodTrackingFragment.NielsenTracking2> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      VodTrackingFragment.NielsenTracking2 {
    var trackingObject_: String? = null
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        // An absent trackingObject key and a JSON null both give NielsenTracking2(null), so the
        // two cases cannot be told apart after reading.
        0 -> trackingObject_ = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    return VodTrackingFragment.NielsenTracking2(trackingObject_)
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: VodTrackingFragment.NielsenTracking2,
  ) {
    // The key is always written, with JSON null for a null value.
    writer.name("trackingObject")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.trackingObject)
  }

  private val RESPONSE_NAMES: List<String> = listOf("trackingObject")
}
