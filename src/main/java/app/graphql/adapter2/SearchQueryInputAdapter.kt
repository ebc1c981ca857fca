/*
 * Serializes the query, limit and types variables of PageTeaserSearchQuery, writing each one only
 * when its Optional is present. Reading the query back from JSON always throws.
 */
package app.graphql.adapter2

import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.present
import app.graphql.scalar.PageTeaserTypeAdapter
import app.query.PageTeaserSearchQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object SearchQueryInputAdapter : Adapter<PageTeaserSearchQuery> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      PageTeaserSearchQuery = throw IllegalStateException("Input type used in output position")

  /**
   * Emits only name/value pairs into an object that the caller must already have open.
   */
  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: PageTeaserSearchQuery
  ) {
    // Only variables that were set are written
    if (value.query is Optional.Present) {
      writer.name("query")
      NullableStringAdapter.present().toJson(writer, customScalarAdapters,
          value.query)
    }
    if (value.limit is Optional.Present) {
      writer.name("limit")
      NullableIntAdapter.present().toJson(writer, customScalarAdapters,
          value.limit)
    }
    if (value.types is Optional.Present) {
      writer.name("types")
      // types is a nullable list of nullable PageTeaserTypeAdapter values, unwrapped from the
      // Optional by present(). For example, Present(listOf(null)) writes "types": [null], while
      // Absent writes no key at all.
      PageTeaserTypeAdapter.nullable().list().nullable().present().toJson(writer,
          customScalarAdapters, value.types)
    }
  }
}
