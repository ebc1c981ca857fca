/*
 * Writes the variables of PlayEntityByGuidQuery as JSON and refuses to read them back.
 */
package app.graphql.adapter2

import app.query.PlayEntityByGuidQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.IntAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

/**
 * Variables Adapter: writes 'guid' and 'width'
 */
object PlayEntityByGuidVariablesAdapter : Adapter<PlayEntityByGuidQuery> {
  /**
   * error() throws IllegalStateException, so any attempt to parse these variables fails
   * immediately.
   */
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      PlayEntityByGuidQuery = error("Input type used in output position")

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: PlayEntityByGuidQuery,
  ) {
    // Both values use non-nullable adapters and go into an object the caller has opened, with guid
    // written before width.
    writer.name("guid")
    StringAdapter.toJson(writer, customScalarAdapters, value.guid)
    writer.name("width")
    IntAdapter.toJson(writer, customScalarAdapters, value.width)
  }
}
