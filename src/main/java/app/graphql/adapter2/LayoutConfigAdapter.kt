/*
 * Writes the variables of the structures program query as a flat JSON object with six fields:
 * platform, path, two structure limits, the entity sort and width. Platform and sort go through
 * the custom scalar adapters PlatformTypeAdapter and SortTypeAdapter. The other fields go through
 * the built-in String and Int adapters.
 */
package app.graphql.adapter2

import app.graphql.scalar.PlatformTypeAdapter
import app.graphql.scalar.SortTypeAdapter
import app.query.StructuresProgramQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.IntAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object LayoutConfigAdapter : Adapter<StructuresProgramQuery> {
    /**
     * fromJson throws IllegalStateException on every call, so only toJson, through write, can be
     * used.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): StructuresProgramQuery = error("Input type used in output position")

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: StructuresProgramQuery) = write(writer, customScalarAdapters, value)

    /**
     * Every field is written unconditionally, so none of these variables can be left out of the
     * object.
     */
    fun write(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: StructuresProgramQuery) {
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
