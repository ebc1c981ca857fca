/*
 * Reads and writes a NielsenTrackingQuery tracking object whose concrete type is chosen by its
 * __typename. fromJson first scans the object for __typename. When that value names LiveTracking,
 * it rewinds and hands the same object to NielsenAdapter for the fragment fields. toJson writes
 * __typename and then, if present, the fragment's fields into the same object.
 */
package app.epg.adapter

import app.epg.query.NielsenTrackingQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.evaluate
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.possibleTypes

@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER", "LocalVariableName")
object NielsenTypeAdapter : Adapter<NielsenTrackingQuery.Tracking2> {
  private val RESPONSE_NAMES: List<String> = listOf("__typename")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): NielsenTrackingQuery.Tracking2 {
    var __typename: String? = null
    loop@ while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
        else -> break@loop
      }
    }

    // A missing __typename fails here with IllegalStateException, since the type choice below
    // depends on it.
    check(__typename != null) {
      "__typename was not found"
    }
    var onLiveTracking: NielsenTrackingQuery.OnLiveTracking? = null
    // The test passes only for the typename LiveTracking. Any other value leaves onLiveTracking
    // null, so the result carries just its __typename.
    if (possibleTypes("LiveTracking").evaluate(customScalarAdapters.adapterContext.variables(), __typename, customScalarAdapters.adapterContext, null)) {
      // The fragment fields are read again from the start of the object
      reader.rewind()
      // The rewind needs a reader that can go back, such as one buffered by obj(true). After it,
      // NielsenAdapter sees __typename again, skips it, and reads only "nielsen".
      onLiveTracking = NielsenAdapter.fromJson(reader, customScalarAdapters)
    }

    return NielsenTrackingQuery.Tracking2(
      __typename = __typename,
      onLiveTracking = onLiveTracking
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: NielsenTrackingQuery.Tracking2
  ) {
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, value.__typename)

    // The fragment adds its "nielsen" key beside __typename, giving
    // {"__typename":"LiveTracking","nielsen":...}. When onLiveTracking is null, no nielsen key is
    // written at all.
    if (value.onLiveTracking != null) {
      NielsenAdapter.toJson(writer, customScalarAdapters, value.onLiveTracking)
    }
  }
}
