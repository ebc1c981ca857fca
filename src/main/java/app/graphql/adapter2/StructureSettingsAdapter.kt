/*
 * Serializes the StructuresSearchQuery values as six named JSON fields, and reading them back is
 * not supported. toJson writes only names and values, with no beginObject or endObject, so the
 * caller must already have opened the enclosing object.
 */
package app.graphql.adapter2

import app.graphql.scalar.PlatformTypeAdapter
import app.graphql.scalar.SortTypeAdapter
import app.query.StructuresSearchQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.IntAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object StructureSettingsAdapter : Adapter<StructuresSearchQuery> {

    /**
     * Every call throws IllegalStateException, so this adapter can only be used where values are
     * written, never when parsing a response.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): StructuresSearchQuery =
        throw IllegalStateException("Input type used in output position")

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: StructuresSearchQuery
    ) {
        // The six keys are written in this fixed order, and none is skipped.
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
