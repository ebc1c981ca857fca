/*
 * Converts StructureFragment.OnFavoritePanelStructure between JSON and Kotlin: fromJson collects
 * id, entityList, title and personalized from the caller's open object, and toJson writes them
 * back in that order.
 */
package app.fragments

import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader

object FeedEntityListAdapter : Adapter<StructureFragment.OnFavoritePanelStructure> {
    /**
     * The index of each name selects the when branch in fromJson, so reordering this list without
     * the branches mixes up fields.
     */
    private val RESPONSE_NAMES: List<String> = listOf("id", "entityList", "title", "personalized")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): StructureFragment.OnFavoritePanelStructure {
        var id: String? = null
        var entityList: String? = null
        var title: String? = null
        var personalized: Boolean? = null
        // Reading goes on until selectName gives something other than 0..3; a key seen twice keeps
        // its last value.
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> id = StringAdapter.fromJson(reader, customScalarAdapters)
                1 -> entityList = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                2 -> title = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                3 -> personalized = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // id!! throws NullPointerException when "id" was absent; for
        // {"id":"p","personalized":true}, entityList and title come out null.
        return StructureFragment.OnFavoritePanelStructure(id!!, entityList, title, personalized)
    }

    /**
     * All four names are always written, and the null ones are written as JSON null instead of
     * being left out.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: StructureFragment.OnFavoritePanelStructure) {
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
