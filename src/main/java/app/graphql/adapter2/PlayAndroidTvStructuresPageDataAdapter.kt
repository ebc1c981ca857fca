/*
 * Converts Data of PlayAndroidTvStructuresPageQuery, which holds an optional page, to and from
 * JSON. StructuresWrapperAdapter reads and writes the page object, and toJson forwards to write.
 */
package app.graphql.adapter2

import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import app.query.PlayAndroidTvStructuresPageQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader

object PlayAndroidTvStructuresPageDataAdapter : Adapter<PlayAndroidTvStructuresPageQuery.Data> {
    private val RESPONSE_NAMES = listOf("page")

    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters
    ): PlayAndroidTvStructuresPageQuery.Data {
        var page: PlayAndroidTvStructuresPageQuery.Page2? = null

        // The loop ends at the first selectName result other than 0, so without a 'page' field
        // Data gets page = null.
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                // obj() is unbuffered, so StructuresWrapperAdapter receives the reader positioned
                // inside the page object and reads it in one forward pass.
                0 -> page = StructuresWrapperAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        return PlayAndroidTvStructuresPageQuery.Data(
          page = page,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: PlayAndroidTvStructuresPageQuery.Data
    ) {
        write(writer, customScalarAdapters, value)
    }

    fun write(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: PlayAndroidTvStructuresPageQuery.Data
    ) {
        // Inside with(value), the bare name page refers to value.page. The field goes into an
        // object the caller has already opened, and a null page is written as JSON null.
        with(value) {
            writer.name("page")
            StructuresWrapperAdapter.obj().nullable().toJson(writer, customScalarAdapters, page)
        }
    }
}
