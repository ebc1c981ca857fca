/*
 * Maps a search page object to Page2, reading and writing its single optional structures object
 * through StructuresSearchStructuresAdapter.
 */
package app.graphql.adapter2

import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import app.query.StructuresSearchQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object StructuresSearchPageAdapter : Adapter<StructuresSearchQuery.Page2> {
    private val fieldNames = listOf("structures")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): StructuresSearchQuery.Page2 {
        var structures: StructuresSearchQuery.Structures? = null
        // The loop condition stands in for the when/break form: it runs while selectName matches
        // structures (index 0) and stops at -1, leaving structures null if the key never appears.
        while (reader.selectName(fieldNames) == 0) {
            structures = StructuresSearchStructuresAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
        }
        return StructuresSearchQuery.Page2(structures = structures)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: StructuresSearchQuery.Page2) {
        // A null structures value is written as JSON null.
        writer.name("structures")
        StructuresSearchStructuresAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.structures)
    }
}
