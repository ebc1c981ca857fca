/*
 * Writes the single required segment variable of AvatarsQuery as a string. fromJson always throws
 * an IllegalStateException, so this adapter works only for writing.
 */
package app.graphql.adapter2

import com.apollographql.apollo3.api.StringAdapter
import app.query.AvatarsQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object SegmentAdapter : Adapter<AvatarsQuery> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      AvatarsQuery = throw IllegalStateException("Input type used in output position")

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: AvatarsQuery
  ) {
    // No object is begun here, so the caller must already have one open.
    writer.name("segment")
    StringAdapter.toJson(writer, customScalarAdapters, value.segment)
  }
}
