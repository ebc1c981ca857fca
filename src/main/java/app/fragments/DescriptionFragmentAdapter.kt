/*
 * Reads and writes EntityFragment.DetailsView, which holds one nullable description string, and
 * works on an object its caller has already opened.
 */
package app.fragments

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object DescriptionFragmentAdapter : Adapter<EntityFragment.DetailsView> {
    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters,
    ): EntityFragment.DetailsView {
        var description: String? = null

        // The loop ends as soon as selectName gives an index other than 0. If description never
        // appears, it stays null.
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> description = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        return EntityFragment.DetailsView(description = description)
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: EntityFragment.DetailsView,
    ) {
        // The description name is always written, and a null value is written as JSON null.
        writer.name("description")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.description)
    }

    private val RESPONSE_NAMES = listOf("description")
}
