/*
 * Reads and writes PageInfoQuery.Data, whose only field, page, is an optional Page2 handled by
 * TitleAdapter as a nullable object. toJson delegates to write. fromJson keeps reading while
 * selectName returns 0 and stops at the first other index.
 */
package app.graphql.adapter2

import app.query.PageInfoQuery.Data
import app.query.PageInfoQuery.Page2
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object PageInfoDataAdapter: Adapter<Data> {
    private val PAGE_KEYS = listOf("page")

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: Data) = write(writer, customScalarAdapters, value)

    fun write(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: Data) {
        writer.name("page")
        TitleAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.page)
    }

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Data {
        var page: Page2? = null
        // The loop condition does the job of the while(true)/when pattern, so any result other
        // than 0 ends reading. If the page key appears again, its value overwrites the earlier
        // one.
        while (reader.selectName(PAGE_KEYS) == 0) {
            page = TitleAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
        }

        return Data(
            page
        )
    }

}
