/*
 * Reads and writes a page object holding one nullable structures field, passed to
 * StructureNodesAdapter as a nested object.
 */
package app.graphql.adapter2

import app.query.PlayAndroidTvStructuresMyListQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object StructuresAdapter : Adapter<PlayAndroidTvStructuresMyListQuery.Page2> {

    private val fieldNames = listOf("structures")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PlayAndroidTvStructuresMyListQuery.Page2 {
        var structures: PlayAndroidTvStructuresMyListQuery.Structures? = null

        while (true) {
            when (reader.selectName(fieldNames)) {
                // nullable() lets a JSON null pass as null structures, so a page with no
                // structures still parses.
                0 -> structures = StructureNodesAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
                else -> return PlayAndroidTvStructuresMyListQuery.Page2(
                    structures = structures
                )
            }
        }
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: PlayAndroidTvStructuresMyListQuery.Page2) {
        // structures is always written, as null when absent.
        writer.name("structures")
        StructureNodesAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.structures)
    }
}
