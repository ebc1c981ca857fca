/*
 * Reads and writes StackPanelStructureFragment.Link2, which holds a nullable title and a nullable
 * page object. The page goes through PagePathAdapter via obj(), which opens and closes the nested
 * object around PagePathAdapter's fields. nullable lets the whole page be null.
 */
package app.fragments

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object TitledPageAdapter : Adapter<StackPanelStructureFragment.Link2> {
    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters,
    ): StackPanelStructureFragment.Link2 {
        var title: String? = null
        var page: StackPanelStructureFragment.Page2? = null

        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> title = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                // A JSON null for page gives page = null, and an absent page also leaves it null.
                1 -> page = PagePathAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        return StackPanelStructureFragment.Link2(title = title, page = page)
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: StackPanelStructureFragment.Link2,
    ) {
        // Both names are always written, and null values are written as JSON null.
        writer.name("title")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.title)
        writer.name("page")
        PagePathAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.page)
    }

    private val RESPONSE_NAMES = listOf("title", "page")
}
