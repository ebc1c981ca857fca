/*
 * Serializes the guid and limit variables of PlayAndroidTvSeriesSeasonQuery. Reading that query
 * back from JSON always throws.
 */
package app.graphql.adapter2

import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.present
import app.query.PlayAndroidTvSeriesSeasonQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object GuidLimitInputAdapter : Adapter<PlayAndroidTvSeriesSeasonQuery> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      PlayAndroidTvSeriesSeasonQuery = throw IllegalStateException("Input type used in output position")

  /**
   * Writes bare name/value pairs and opens no object, so the caller must have an object open
   * before calling.
   */
  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: PlayAndroidTvSeriesSeasonQuery
  ) {
    // Only variables that were set are written
    if (value.guid is Optional.Present) {
      writer.name("guid")
      // The present() wrapper unpacks the Optional. For example, guid Present(null) with limit
      // Absent writes only a guid key holding a JSON null.
      NullableStringAdapter.present().toJson(writer, customScalarAdapters,
          value.guid)
    }
    if (value.limit is Optional.Present) {
      writer.name("limit")
      NullableIntAdapter.present().toJson(writer, customScalarAdapters,
          value.limit)
    }
  }
}
