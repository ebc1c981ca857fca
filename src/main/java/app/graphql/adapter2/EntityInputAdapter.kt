/*
 * Writes an AdQuery as GraphQL input, as a single "guid" string taken from value.guid.
 */
package app.graphql.adapter2

import app.query.AdQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object EntityInputAdapter : Adapter<AdQuery> {
  /**
   * Reading always throws an IllegalStateException through error(), so this adapter can only be
   * used for writing.
   */
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AdQuery {
    error("Input type used in output position");
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: AdQuery,
  ) {
    writer.name("guid");
    StringAdapter.toJson(writer, customScalarAdapters, value.guid);
  }
}
