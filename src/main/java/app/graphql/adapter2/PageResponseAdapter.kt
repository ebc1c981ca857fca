/*
 * Reads and writes the Data of the structures search query, whose only field is a nullable page
 * handled by StructuresSearchPageAdapter. A missing page key and an explicit JSON null both
 * produce Data with a null page.
 */
package app.graphql.adapter2

import app.query.StructuresSearchQuery.Data
import app.query.StructuresSearchQuery.Page2
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object PageResponseAdapter : Adapter<Data> {
    private val PAGE_KEYS = listOf("page")

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: Data) = write(writer, customScalarAdapters, value)

    fun write(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: Data) {
        writer.name("page")
        // obj(false) does not buffer the nested object, so StructuresSearchPageAdapter reads it
        // straight from the stream and cannot rewind inside it.
        StructuresSearchPageAdapter.obj(false).nullable().toJson(writer, customScalarAdapters, value.page)
    }

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Data {
        var page: Page2? = null
        while (reader.selectName(PAGE_KEYS) == 0) {
            page = StructuresSearchPageAdapter.obj(false).nullable().fromJson(reader, customScalarAdapters)
        }

        return Data(
            page
        )
    }
}
