/*
 * Decodes and encodes StructureFragment.OnContinueWatchingStructureForKids, a flat object of four
 * scalars. fromJson fills one local per field as selectName matches its name, then builds the
 * value once the loop ends; toJson writes the same four names, in list order, into an object the
 * caller has opened.
 */
package app.fragments

import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader

object FeedEntityAdapter : Adapter<StructureFragment.OnContinueWatchingStructureForKids> {
    /**
     * Positions here are the branch numbers in fromJson; reordering one without the other sends
     * values into the wrong fields.
     */
    private val RESPONSE_NAMES: List<String> = listOf("id", "entityList", "title", "personalized")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): StructureFragment.OnContinueWatchingStructureForKids {
        var id: String? = null
        var entityList: String? = null
        var title: String? = null
        var personalized: Boolean? = null
        // Fields may arrive in any order, and a repeated key overwrites the earlier value; any
        // result outside 0..3 ends the loop.
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> id = StringAdapter.fromJson(reader, customScalarAdapters)
                1 -> entityList = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                2 -> title = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                3 -> personalized = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // Only id is required: {"id":"a","title":null} gives id "a" and null for the other three,
        // while a missing id throws NullPointerException.
        return StructureFragment.OnContinueWatchingStructureForKids(id!!, entityList, title, personalized)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: StructureFragment.OnContinueWatchingStructureForKids) {
        writer.name("id")
        StringAdapter.toJson(writer, customScalarAdapters, value.id)
        writer.name("entityList")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.entityList)
        writer.name("title")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.title)
        writer.name("personalized")
        NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.personalized)
    }
}
