package app.graphql.adapter2

import com.apollographql.apollo3.api.present
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonWriter
import app.query.BannersQuery
import com.apollographql.apollo3.api.json.JsonReader

/**
 * Adapter implementation for input type BannersQuery
 */
internal object PathPlatformInputAdapter : Adapter<BannersQuery> {
  /**
   * This adapter is input-only, so reading always throws IllegalStateException.
   */
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): BannersQuery {
    throw IllegalStateException("Input type used in output position")
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: BannersQuery,
  ) {
    writer.name("path")
    StringAdapter.toJson(writer, customScalarAdapters, value.path)
    // platform is written only when it is an Optional.Present, and any other value leaves the key out. path
    // is always written.
    if (value.platform is Optional.Present) {
      writer.name("platform")
      NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.platform)
    }
  }
}
