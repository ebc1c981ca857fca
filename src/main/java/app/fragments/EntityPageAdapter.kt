/*
 * Converts OnStackPanelStructure to and from a flat JSON object with id, entityList, title and
 * personalized. fromJson accepts those keys in any order and keeps the last value seen for each,
 * and only id is required. toJson emits all four keys in list order and writes JSON null for
 * absent optional values.
 */
package app.fragments

import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader

object EntityPageAdapter : Adapter<StructureFragment.OnStackPanelStructure> {
  /**
   * Each position here is the index that selectName returns, so the when branches below depend on
   * this order.
   */
  private val RESPONSE_NAMES: List<String> = listOf(
    "id",
    "entityList",
    "title",
    "personalized"
  )

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): StructureFragment.OnStackPanelStructure {
    var id: String? = null
    var entityList: String? = null
    var title: String? = null
    var personalized: Boolean? = null

    // Example: {"title":"A","id":"7"} yields id "7" and title "A", with entityList and
    // personalized left null.
    loop@ while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> id = StringAdapter.fromJson(reader, customScalarAdapters)
        1 -> entityList = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        2 -> title = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        3 -> personalized = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
        else -> break@loop
      }
    }

    // Without an id key, the !! throws NullPointerException.
    return StructureFragment.OnStackPanelStructure(
      id = id!!,
      entityList = entityList,
      title = title,
      personalized = personalized
    )
  }

  /**
   * Writes into an object the caller has already opened, because no beginObject or endObject is
   * called here.
   */
  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: StructureFragment.OnStackPanelStructure) {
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
