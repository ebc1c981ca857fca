/*
 * Reads and writes the fields of a tile view structure (id, entityList, title, personalized) as a
 * StructureFragment.OnTileViewStructure. Only id is required; the other three stay null when
 * absent and are written as null.
 */
package app.fragments

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object TileViewAdapter : Adapter<StructureFragment.OnTileViewStructure> {
  /**
   * Order matters here, because each name's index is the branch number in the when below.
   */
  private val RESPONSE_NAMES: List<String> = listOf(
    "id",
    "entityList",
    "title",
    "personalized"
  )

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): StructureFragment.OnTileViewStructure {
    var id: String? = null
    var entityList: String? = null
    var title: String? = null
    var personalized: Boolean? = null
    // Loops until selectName returns a value outside 0..3; a repeated name overwrites the value
    // read earlier.
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> id = StringAdapter.fromJson(reader, customScalarAdapters)
        1 -> entityList = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        2 -> title = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        3 -> personalized = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // If no id was read, id!! throws NullPointerException, so a response without id fails here
    // instead of producing a tile.
    return StructureFragment.OnTileViewStructure(
      id = id!!,
      entityList = entityList,
      title = title,
      personalized = personalized
    )
  }

  /**
   * Emits the four fields in RESPONSE_NAMES order into an object the caller has already begun.
   */
  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, `value`: StructureFragment.OnTileViewStructure) {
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
