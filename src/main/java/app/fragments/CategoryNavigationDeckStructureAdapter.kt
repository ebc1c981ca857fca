/*
 * Converts CategoryNavigationDeckStructureFragment to and from GraphQL JSON using Apollo's Adapter
 * interface. fromJson reads the three fields in any order by matching each name to its position in
 * FIELD_NAMES. toJson writes them back in a fixed order. Nested teasers go through
 * TeaserItemAdapter, wrapped as a nullable list of nullable, buffered objects.
 */
package app.fragments

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object CategoryNavigationDeckStructureAdapter :
    Adapter<CategoryNavigationDeckStructureFragment> {
  /**
   * Order matters here: selectName returns an index into this list, and the when branches in
   * fromJson match on that index.
   */
  private val FIELD_NAMES: List<String> = listOf("title", "teasers", "presentationView")

  override
      fun
      fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CategoryNavigationDeckStructureFragment
      {
    var title: String? = null
    var teasers: List<CategoryNavigationDeckStructureFragment.Teaser?>? = null
    var presentationView: String? = null
    // A field missing from the JSON stays null, since all three properties are nullable.
    while (true) {
      when (reader.selectName(FIELD_NAMES)) {
        0 -> title = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        // The wrappers apply from the inside out: each element is an object that may be null,
        // inside a list that may itself be null.
        1 -> teasers =
            TeaserItemAdapter.obj(true).nullable().list().nullable().fromJson(reader, customScalarAdapters)
        2 -> presentationView = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    return CategoryNavigationDeckStructureFragment(title = title, teasers = teasers, presentationView
        = presentationView)
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: CategoryNavigationDeckStructureFragment,
  ) {
    writer.name("title")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.title)
    writer.name("teasers")
    TeaserItemAdapter.obj(true).nullable().list().nullable().toJson(writer, customScalarAdapters,
        value.teasers)
    writer.name("presentationView")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.presentationView)
  }
}
