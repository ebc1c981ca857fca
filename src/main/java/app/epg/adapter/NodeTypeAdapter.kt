/*
 * Reads and writes an AdobeTrackingQuery tracking object by its __typename, in two steps. A first
 * pass over the keys finds the typename. If it is LiveTracking, the reader is rewound and
 * AdobeAdapter parses the same object again as the fragment. On output, __typename comes first and
 * the fragment's keys follow in the same JSON object.
 */
package app.epg.adapter

import app.epg.query.AdobeTrackingQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.evaluate
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.possibleTypes

@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER", "LocalVariableName")
object NodeTypeAdapter : Adapter<AdobeTrackingQuery.Tracking2> {
  private val RESPONSE_NAMES: List<String> = listOf("__typename")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AdobeTrackingQuery.Tracking2 {
    var __typename: String? = null
    loop@ while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
        else -> break@loop
      }
    }

    // Without a __typename the object cannot be typed, so this check throws IllegalStateException.
    check(__typename != null) {
      "__typename was not found"
    }
    var onLiveTracking: AdobeTrackingQuery.OnLiveTracking? = null
    // evaluate returns true only when __typename equals LiveTracking. For every other typename,
    // onLiveTracking remains null.
    if (possibleTypes("LiveTracking").evaluate(customScalarAdapters.adapterContext.variables(), __typename, customScalarAdapters.adapterContext, null)) {
      // The fragment fields are read again from the start of the object
      reader.rewind()
      // This depends on the preceding rewind, which requires a reader able to return to the
      // object's start, as a buffered obj(true) reader is.
      onLiveTracking = AdobeAdapter.fromJson(reader, customScalarAdapters)
    }

    return AdobeTrackingQuery.Tracking2(
      __typename = __typename,
      onLiveTracking = onLiveTracking
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: AdobeTrackingQuery.Tracking2
  ) {
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, value.__typename)

    // A null fragment writes nothing extra, so such an object serializes with __typename as its
    // only key.
    if (value.onLiveTracking != null) {
      AdobeAdapter.toJson(writer, customScalarAdapters, value.onLiveTracking)
    }
  }
}
