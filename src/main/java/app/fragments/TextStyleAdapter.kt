/*
 * Reads and writes EntityTeaserFragment.Label, an object with two optional string fields, "text"
 * and "backgroundColor".
 */
package app.fragments

import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object TextStyleAdapter : Adapter<EntityTeaserFragment.Label> {
    val RESPONSE_NAMES = listOf("text", "backgroundColor")
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): EntityTeaserFragment.Label  {
        var text: String? = null
        var backgroundColor: String? = null

        loop@ while (true) {
            // selectName gives 0 for "text" and 1 for "backgroundColor", matching their order in
            // RESPONSE_NAMES, so either key may arrive first. A key missing from the JSON leaves
            // its variable null.
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> text = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                1 -> backgroundColor = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                else -> break@loop
            }
        }


        return EntityTeaserFragment.Label(
            text = text,
            backgroundColor = backgroundColor
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: EntityTeaserFragment.Label ) {
        // Both fields are written in a fixed order, and null values are written as JSON null
        // rather than dropped.
        writer.name("text")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.text)
        writer.name("backgroundColor")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.backgroundColor)
    }
}
