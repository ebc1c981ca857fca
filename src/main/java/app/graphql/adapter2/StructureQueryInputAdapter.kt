package app.graphql.adapter2

import app.graphql.scalar.PlatformTypeAdapter
import app.graphql.scalar.SortTypeAdapter
import app.query.StructuresPopupQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.d_2
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

/**
 * Serializes the StructuresPopupQuery variables. None of them is Optional, so all six keys are
 * always written, in this fixed order.
 */
object StructureQueryInputAdapter : Adapter<StructuresPopupQuery> {

  /**
   * Variables are write-only, and any read attempt throws IllegalStateException.
   */
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): StructuresPopupQuery {
    error("Input type used in output position")
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: StructuresPopupQuery
  ) {
    writer.W0("platform")
    // platform and structureEntitySort are written by their own adapters, not by d_2.
    PlatformTypeAdapter.write(writer, customScalarAdapters, value.platform)
    writer.W0("path")
    d_2.a.toJson(writer, customScalarAdapters, value.path)
    writer.W0("structureLimit")
    d_2.b.toJson(writer, customScalarAdapters, value.structureLimit)
    writer.W0("structureEntityLimit")
    d_2.b.toJson(writer, customScalarAdapters, value.structureEntityLimit)
    writer.W0("structureEntitySort")
    SortTypeAdapter.write(writer, customScalarAdapters, value.structureEntitySort)
    writer.W0("width")
    d_2.b.toJson(writer, customScalarAdapters, value.width)
  }
}
