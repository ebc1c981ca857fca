/*
 * Reads and writes StructureFragment.OnContinueWatchingStructure as four JSON fields: id,
 * entityList, title and personalized. fromJson gathers the fields by name into locals, in any
 * order, and builds the object once the reader reports no further listed name. writeFields writes
 * the same four names in list order without opening or closing an object itself. Only id must be
 * non-null; the other three may be JSON null.
 */
package app.fragments

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object ContainerAdapter : Adapter<StructureFragment.OnContinueWatchingStructure> {

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: StructureFragment.OnContinueWatchingStructure) {
        writeFields(writer, customScalarAdapters, value)
    }

    /**
     * The position of each name here must match the branch numbers in fromJson's when; reordering
     * this list without renumbering the branches puts values into the wrong fields.
     */
    private val RESPONSE_NAMES = listOf("id", "entityList", "title", "personalized")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): StructureFragment.OnContinueWatchingStructure {
        var id: String? = null
        var entityList: String? = null
        var title: String? = null
        var personalized: Boolean? = null
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> id = StringAdapter.fromJson(reader, customScalarAdapters)
                1 -> entityList = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                2 -> title = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                3 -> personalized = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }

        // If "id" never appeared, id!! throws; missing optional fields stay null, so {"id":"a"}
        // gives entityList, title and personalized all null.
        return StructureFragment.OnContinueWatchingStructure(
            id = id!!,
            entityList = entityList,
            title = title,
            personalized = personalized
        )
    }

    fun writeFields(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: StructureFragment.OnContinueWatchingStructure) {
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
