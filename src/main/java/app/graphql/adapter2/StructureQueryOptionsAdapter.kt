/*
 * Writes the six variables of FocusPageQuery into an already open JSON object. It uses the same
 * names, order and adapters as the PlayStructuresLiveQuery variables. Reading is unsupported, and
 * fromJson always throws IllegalStateException. None of the adapters is wrapped in nullable(), so
 * each variable is written as a concrete value.
 */
package app.graphql.adapter2

import app.graphql.scalar.PlatformTypeAdapter
import app.graphql.scalar.SortTypeAdapter
import app.query.FocusPageQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.IntAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object StructureQueryOptionsAdapter : Adapter<FocusPageQuery> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): FocusPageQuery {
        throw IllegalStateException("Input type used in output position")
    }

    /**
     * The same six members are written in StructureOptionsAdapter, so the two queries send the
     * same shape only while both are edited together.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: FocusPageQuery) {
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
