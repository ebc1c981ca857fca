/*
 * Serializes the key and width variables of PlayEntityByPathQuery as two name/value pairs. The
 * type is only ever written, so reading it throws.
 */
package app.graphql.adapter2

import app.query.PlayEntityByPathQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.IntAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object KeyWidthInputAdapter : Adapter<PlayEntityByPathQuery> {
  /**
   * Always throws, since these values are only sent as variables and are never parsed from a
   * response.
   */
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters) : PlayEntityByPathQuery = throw IllegalStateException("Input type used in output position")
  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: PlayEntityByPathQuery
  ) {
    writer.name("key")
    StringAdapter.toJson(writer, customScalarAdapters, value.key)
    writer.name("width")
    IntAdapter.toJson(writer, customScalarAdapters, value.width)
  }
}
