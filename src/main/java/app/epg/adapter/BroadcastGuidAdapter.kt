/*
 * Serializes an AdobeTrackingQuery as GraphQL variables. toJson writes its guid under the "guid"
 * key, and fromJson refuses to read one back.
 */
package app.epg.adapter

import app.epg.query.AdobeTrackingQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER", "LocalVariableName")
object BroadcastGuidAdapter : Adapter<AdobeTrackingQuery> {
  /**
   * These variables are only ever written, never parsed, so reading one always throws
   * IllegalStateException.
   */
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AdobeTrackingQuery {
    throw IllegalStateException("Input type used in output position")
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: AdobeTrackingQuery
  ) {
    // StringAdapter has no null handling, so guid is always written as a JSON string, never as
    // JSON null.
    writer.name("guid")
    StringAdapter.toJson(writer, customScalarAdapters, value.guid)
  }
}
