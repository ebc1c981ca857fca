/*
 * Serializes the variables of a PlayAndroidTvStructuresHomeQuery into JSON. The type is
 * write-only, so fromJson always throws. toJson forwards to writeFilterInput, which emits six
 * name/value pairs in a fixed order. It uses PlatformTypeAdapter and SortTypeAdapter for platform
 * and structureEntitySort, and the library String and Int adapters for the other four fields.
 */
package app.graphql.adapter2

import com.apollographql.apollo3.api.IntAdapter
import com.apollographql.apollo3.api.StringAdapter
import app.graphql.scalar.PlatformTypeAdapter
import app.graphql.scalar.SortTypeAdapter
import app.query.PlayAndroidTvStructuresHomeQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object PlayAndroidTvStructuresHomeVariablesAdapter : Adapter<PlayAndroidTvStructuresHomeQuery> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PlayAndroidTvStructuresHomeQuery {
    // Variables are never parsed back, so any attempt to read them fails immediately with
    // IllegalStateException.
    throw IllegalStateException("Input type used in output position")
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: PlayAndroidTvStructuresHomeQuery,
  ) {
    writeFilterInput(writer, customScalarAdapters, value)
  }

  /**
   * Writes names and values only, so the caller must already have begun the JSON object. Every
   * value goes through a non-nullable adapter, so no field is ever written as JSON null.
   */
  fun writeFilterInput(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: PlayAndroidTvStructuresHomeQuery,
  ) {
    writer.name("platform")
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
