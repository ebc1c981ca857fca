/*
 * Converts a StackPanelStructureFragment to and from JSON through its one "link" field. The nested
 * value is handed to TitledPageAdapter, wrapped with obj() and nullable() so that a null link can
 * be read and written.
 */
package app.fragments

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object LinkAdapter : Adapter<StackPanelStructureFragment> {
  private val RESPONSE_NAMES: List<String> = listOf(
    "link"
  )

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      StackPanelStructureFragment {
    var link: StackPanelStructureFragment.Link2? = null
    while (true) {
      // selectName returns 0 for "link"; any other result ends the loop, so link stays null when
      // the field never appears.
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> link = TitledPageAdapter.obj().nullable().fromJson(reader,
            customScalarAdapters)
        else -> break
      }
    }
    return StackPanelStructureFragment(
      link = link
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: StackPanelStructureFragment
  ) {
    // The name is written first so that the nested value, or a JSON null, is attached to "link".
    writer.name("link")
    TitledPageAdapter.obj().nullable().toJson(writer, customScalarAdapters,
        value.link)
  }
}
