/*
 * Converts AlleRexStructureFragment.Link2, a link with an optional title and an optional page, to
 * and from JSON. fromJson fills whichever of the two names it meets and stops at the first result
 * outside the list. writeFields always writes both names, emitting null for absent values, and
 * relies on PathAdapter for the page object.
 */
package app.fragments

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object TitlePageAdapter : Adapter<AlleRexStructureFragment.Link2> {

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: AlleRexStructureFragment.Link2) {
        writeFields(writer, customScalarAdapters, value)
    }

    private val RESPONSE_NAMES = listOf("title", "page")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AlleRexStructureFragment.Link2 {
        var title: String? = null
        var page: AlleRexStructureFragment.Page? = null
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> title = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                // obj() reads page as a nested JSON object, and nullable() accepts a JSON null,
                // leaving page null.
                1 -> page =
                    PathAdapter.obj()
                        .nullable()
                        .fromJson(reader, customScalarAdapters)

                else -> break
            }
        }
        // Neither field is required, so an empty object yields Link2(title = null, page = null)
        // without throwing.
        return AlleRexStructureFragment.Link2(title = title, page = page)
    }

    fun writeFields(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: AlleRexStructureFragment.Link2) {
        writer.name("title")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.title)
        writer.name("page")
        PathAdapter.obj().nullable()
            .toJson(
                writer,
                customScalarAdapters,
                value.page
            )
    }
}
