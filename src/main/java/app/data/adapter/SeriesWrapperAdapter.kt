/*
 * Apollo JSON adapter for the parentalGuidance object of EpisodeFragment. __typename is read here,
 * then the reader is rewound and ParentalGuidanceFragmentAdapter reads the same object into
 * parentalGuidanceFragment. SeriesDataAdapter calls it through obj(true).nullable(), so the object
 * is buffered for the rewind and a JSON null gives a null ParentalGuidance2.
 */
package app.data.adapter

import com.apollographql.apollo3.api.StringAdapter
import app.data.adapter.EpisodeFragment.ParentalGuidance2
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object SeriesWrapperAdapter : Adapter<ParentalGuidance2> {
    private val TYPENAME_LIST = listOf<String>("__typename")
    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: ParentalGuidance2,
    ) {
        SeriesWrapperAdapter.writeValue(writer, customScalarAdapters, value)
    }
    /**
     * If the object has no __typename, write__typename stays null and the !! below throws.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ParentalGuidance2 {
        var write__typename: kotlin.String? = null
        while (true) {
            when (reader.selectName(TYPENAME_LIST)) {
                0 -> write__typename = StringAdapter.fromJson(reader, customScalarAdapters) as kotlin.String
                else -> break
            }
        }
        // the fragment's fields are read from the same JSON object
        reader.rewind()
        val parentalGuidanceFragment =
            app.data.adapter.ParentalGuidanceFragmentAdapter.fromJson(reader, customScalarAdapters)
        return ParentalGuidance2(
            __typename = write__typename!!,
            parentalGuidanceFragment = parentalGuidanceFragment,
        )
    }
    /**
     * Adds names and values only; the enclosing obj adapter writes the object's braces.
     */
    fun writeValue(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ParentalGuidance2) {
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
        app.data.adapter.ParentalGuidanceFragmentAdapter.toJson(writer, customScalarAdapters,
                value.parentalGuidanceFragment)
    }
}
