/*
 * Writes the four variables of PlayStructureQuery as JSON fields in a fixed order. The id is a
 * string, the entity limit and the width are integers, and the sort goes through SortTypeAdapter.
 * fromJson always throws IllegalStateException, so this adapter serves only for sending.
 */
package app.graphql.adapter2

import app.graphql.scalar.SortTypeAdapter
import app.query.PlayStructureQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.IntAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

/**
 * Variables Adapter: writes 'structureId', 'structureEntityLimit', 'structureEntitySort' and 'width'
 */
object StructureInputAdapter : Adapter<PlayStructureQuery> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      PlayStructureQuery = error("Input type used in output position")

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: PlayStructureQuery,
  ) {
    writer.name("structureId")
    StringAdapter.toJson(writer, customScalarAdapters, value.structureId)
    writer.name("structureEntityLimit")
    IntAdapter.toJson(writer, customScalarAdapters, value.structureEntityLimit)
    writer.name("structureEntitySort")
    // The sort value is encoded by SortTypeAdapter rather than a built-in adapter, so its JSON
    // form is whatever that adapter defines.
    SortTypeAdapter.toJson(writer, customScalarAdapters, value.structureEntitySort)
    writer.name("width")
    IntAdapter.toJson(writer, customScalarAdapters, value.width)
  }
}
