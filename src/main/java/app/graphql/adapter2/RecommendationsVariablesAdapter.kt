/*
 * Writes RecommendationsQuery's platform and width variables as two fields into an object the
 * caller has already opened, platform through PlatformTypeAdapter and width through IntAdapter.
 */
package app.graphql.adapter2

import app.graphql.scalar.PlatformTypeAdapter
import app.query.RecommendationsQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.IntAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object RecommendationsVariablesAdapter : Adapter<RecommendationsQuery> {
  /**
   * This adapter can only write, and any fromJson call throws IllegalStateException.
   */
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters) : RecommendationsQuery = throw IllegalStateException("Input type used in output position")
  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: RecommendationsQuery
  ) {
    writer.name("platform")
    PlatformTypeAdapter.toJson(writer, customScalarAdapters, value.platform)
    writer.name("width")
    IntAdapter.toJson(writer, customScalarAdapters, value.width)
  }
}
