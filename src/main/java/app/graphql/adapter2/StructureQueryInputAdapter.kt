/*
 * Writes the six variables of StructuresPopupQuery as named fields of an object the caller has
 * already opened; reading throws, because this adapter is input only. Every field is required, so
 * each key is written unconditionally and in a fixed order.
 */
package app.graphql.adapter2

import com.apollographql.apollo3.api.IntAdapter
import com.apollographql.apollo3.api.StringAdapter
import app.graphql.scalar.PlatformTypeAdapter
import app.graphql.scalar.SortTypeAdapter
import app.query.StructuresPopupQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object StructureQueryInputAdapter : Adapter<StructuresPopupQuery> {

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): StructuresPopupQuery {
    // Calling fromJson always throws IllegalStateException through error().
    error("Input type used in output position")
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: StructuresPopupQuery
  ) {
    // Each writer.name call must be followed by exactly one value write before the next name, or
    // the JSON writer's state falls out of step.
    writer.name("platform")
    // platform and structureEntitySort are written by their own adapters, not by JsonWriter.
    PlatformTypeAdapter.toJson(writer, customScalarAdapters, value.platform)
    writer.name("path")
    StringAdapter.toJson(writer, customScalarAdapters, value.path)
    writer.name("structureLimit")
    IntAdapter.toJson(writer, customScalarAdapters, value.structureLimit)
    writer.name("structureEntityLimit")
    IntAdapter.toJson(writer, customScalarAdapters, value.structureEntityLimit)
    writer.name("structureEntitySort")
    SortTypeAdapter.toJson(writer, customScalarAdapters, value.structureEntitySort)
    writer.name("width")
    IntAdapter.toJson(writer, customScalarAdapters, value.width)
  }
}
