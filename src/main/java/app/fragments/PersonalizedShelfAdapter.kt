/*
 * Maps a category navigation deck structure between JSON and
 * StructureFragment.OnCategoryNavigationDeckStructure, reading four known keys in any order and
 * writing them back in a fixed order.
 */
package app.fragments

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object PersonalizedShelfAdapter : Adapter<StructureFragment.OnCategoryNavigationDeckStructure> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      StructureFragment.OnCategoryNavigationDeckStructure {
    var id: String? = null
    var entityList: String? = null
    var title: String? = null
    var personalized: Boolean? = null
    // selectName yields the index of the next matching key in RESPONSE_KEYS. A value outside 0 to
    // 3 ends the loop, so fields absent from the JSON stay null.
    while (true) {
      when (reader.selectName(RESPONSE_KEYS)) {
        0 -> id = StringAdapter.fromJson(reader, customScalarAdapters)
        1 -> entityList = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        2 -> title = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        3 -> personalized = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // id is required: if the JSON had no id key, the !! throws NullPointerException, while the
    // other three may remain null.
    return StructureFragment.OnCategoryNavigationDeckStructure(
      id = id!!,
      entityList = entityList,
      title = title,
      personalized = personalized
    )
  }

  /**
   * All four names are written even when their values are null, so null fields come out as
   * explicit JSON nulls.
   */
  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: StructureFragment.OnCategoryNavigationDeckStructure) {
    writer.name("id")
    StringAdapter.toJson(writer, customScalarAdapters, value.id)
    writer.name("entityList")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.entityList)
    writer.name("title")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.title)
    writer.name("personalized")
    NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.personalized)
  }

  private val RESPONSE_KEYS: List<String> = listOf(
    "id",
    "entityList",
    "title",
    "personalized"
  )
}
