/*
 * Reads and writes the top-level data of PageTeaserSearchQuery, whose only field,
 * pageTeaserSearch, is delegated to StructureAdapter.
 */
package app.graphql.adapter2

import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import app.query.PageTeaserSearchQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object PageTeaserSearchAdapter : Adapter<PageTeaserSearchQuery.Data> {
    private val fieldNames = listOf("pageTeaserSearch")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PageTeaserSearchQuery.Data {
        var pageTeaserSearch: PageTeaserSearchQuery.PageTeaserSearch? = null
        // selectName returns 0 for pageTeaserSearch, and the loop ends when no further matching
        // key is found. If the key never appears, the field stays null rather than failing.
        while (reader.selectName(fieldNames) == 0) {
            // obj() reads the nested JSON object, and nullable() lets a JSON null become a null
            // field.
            pageTeaserSearch = StructureAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
        }
        return PageTeaserSearchQuery.Data(pageTeaserSearch = pageTeaserSearch)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: PageTeaserSearchQuery.Data) {
        writer.name("pageTeaserSearch")
        StructureAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.pageTeaserSearch)
    }
}
