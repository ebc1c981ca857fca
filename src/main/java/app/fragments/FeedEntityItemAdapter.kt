/*
 * Maps StructureFragment.OnAlleRexStructure to and from the same four scalar fields, reading them
 * in any order into locals and writing them back in a fixed order into an object opened by the
 * caller.
 */
package app.fragments

import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader

/**
 * Maps an OnAlleRexStructure. id is required, and entityList, title and personalized may be
 * missing or null.
 */
object FeedEntityItemAdapter : Adapter<StructureFragment.OnAlleRexStructure> {
    /**
     * selectName returns the position of a name in this list, and the when branches in fromJson
     * depend on that order.
     */
    private val RESPONSE_NAMES: List<String> = listOf("id", "entityList", "title", "personalized")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): StructureFragment.OnAlleRexStructure {
        var id: String? = null
        var entityList: String? = null
        var title: String? = null
        var personalized: Boolean? = null
        // Each match overwrites the local, so a duplicate key keeps its last value; any result
        // outside 0..3 stops reading.
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> id = StringAdapter.fromJson(reader, customScalarAdapters)
                1 -> entityList = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                2 -> title = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                3 -> personalized = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // The constructor arguments are positional, so they must keep the same order as the fields
        // of OnAlleRexStructure.
        return StructureFragment.OnAlleRexStructure(id!!, entityList, title, personalized)
    }

    /**
     * Every name is written even when its value is null, so a value decoded from {"id":"x"} is
     * written back as {"id":"x","entityList":null,"title":null,"personalized":null}.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: StructureFragment.OnAlleRexStructure) {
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
