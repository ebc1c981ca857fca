/*
 * Reads and writes the page object of the page info query, which holds only a nullable title
 * string. A missing title key and a JSON null both give Page2 with a null title.
 */
package app.graphql.adapter2

import app.query.PageInfoQuery.Page2
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object TitleAdapter : Adapter<Page2> {
    private val TITLE_KEYS = listOf("title")

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: Page2) = write(writer, customScalarAdapters, value)

    fun write(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: Page2) {
        writer.name("title")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.title)
    }

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Page2 {
        var title: String? = null
        // The loop runs while the next name is title. It exits at the first other name or at the
        // end of the object, which leaves title null if the key never appeared.
        while (reader.selectName(TITLE_KEYS) == 0) {
            title = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        }

        return Page2(
            title
        )
    }

}
