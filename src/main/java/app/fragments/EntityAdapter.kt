/*
 * Maps StructureFragment.OnLivePanelStructure to and from a JSON object with the fields id,
 * entityList and title. fromJson asks the reader for the index of each name in FIELD_NAMES and
 * stores the value in the matching variable until a name yields no branch. write emits the same
 * three fields in a fixed order, and toJson only forwards to write.
 */
package app.fragments

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER", "UNCHECKED_CAST","REDUNDANT_PROJECTION")
object EntityAdapter : Adapter<StructureFragment.OnLivePanelStructure> {
  /**
   * The positions 0, 1 and 2 in this list are the branch numbers in fromJson, so reordering the
   * list without the branches would store values in the wrong fields.
   */
  private val FIELD_NAMES: List<String> = listOf("id", "entityList", "title")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): StructureFragment.OnLivePanelStructure {
    var id: String? = null
    var entityList: String? = null
    var title: String? = null
    // The loop continues as long as selectName returns 0, 1 or 2, and any other result leaves it
    // through the else branch.
    loop@while(true) {
      when(reader.selectName(FIELD_NAMES)) {
        // id uses the non-null StringAdapter, while entityList and title go through
        // NullableStringAdapter, which accepts a JSON null.
        0 -> id = StringAdapter.fromJson(reader, customScalarAdapters)
        1 -> entityList = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        2 -> title = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        else -> break@loop
      }
    }
    // id!! throws if the object had no id, while an absent entityList or title simply stays null.
    return StructureFragment.OnLivePanelStructure(
      id = id!!,
      entityList = entityList,
      title = title
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: StructureFragment.OnLivePanelStructure
  ) {
    write(writer, customScalarAdapters, value)
  }

  fun write(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: StructureFragment.OnLivePanelStructure
  ) {
    // All three names are always written, so a null entityList or title comes out as an explicit
    // JSON null rather than a missing key.
    writer.name("id")
    StringAdapter.toJson(writer, customScalarAdapters, value.id)
    writer.name("entityList")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.entityList)
    writer.name("title")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.title)
  }
}
