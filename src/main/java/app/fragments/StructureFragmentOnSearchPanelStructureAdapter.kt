/*
 * Converts StructureFragment.OnSearchPanelStructure to and from the fields of a JSON object the
 * caller has opened: a required id string plus an optional entityList, title and personalized
 * flag. Reading collects whichever listed keys appear, in any order, and then builds the model;
 * writing emits all four keys in a fixed order.
 */
package app.fragments

import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader

object StructureFragmentOnSearchPanelStructureAdapter : Adapter<StructureFragment.OnSearchPanelStructure> {
  private val RESPONSE_NAMES: List<String> = listOf(
    "id",
    "entityList",
    "title",
    "personalized"
  )

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): StructureFragment.OnSearchPanelStructure {
    var id: String? = null
    var entityList: String? = null
    var title: String? = null
    var personalized: Boolean? = null

    // For example {"id": "a", "title": null} gives id "a" with entityList, title and personalized
    // all null; a key given twice keeps its last value.
    loop@ while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> id = StringAdapter.fromJson(reader, customScalarAdapters)
        1 -> entityList = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        2 -> title = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        3 -> personalized = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
        else -> break@loop
      }
    }

    // id!! throws a NullPointerException if the id key was never read, so the required field is
    // enforced here.
    return StructureFragment.OnSearchPanelStructure(
      id = id!!,
      entityList = entityList,
      title = title,
      personalized = personalized
    )
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: StructureFragment.OnSearchPanelStructure) {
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
