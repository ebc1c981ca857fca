/*
 * Converts CategoryNavigationDeckStructureFragment.Teaser to and from JSON. fromJson reads
 * __typename, rewinds, and passes the same object to PageTeaserAdapter to fill teaserFragment.
 * toJson writes __typename and then PageTeaserAdapter's fields into one object that is already
 * open.
 */
package app.fragments

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object TeaserItemAdapter : Adapter<CategoryNavigationDeckStructureFragment.Teaser> {
  private val RESPONSE_NAMES = listOf("__typename")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      CategoryNavigationDeckStructureFragment.Teaser {
    var __typename: String? = null
    // selectName yields 0 for __typename; any other value means no listed name is left and the
    // loop exits.
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // Without this rewind, PageTeaserAdapter would start after the fields the scan already passed
    // over, instead of at the start of the object.
    reader.rewind()
    val teaserFragment =
        PageTeaserAdapter.fromJson(reader, customScalarAdapters)
    // The !! on __typename throws when the JSON object lacked that field.
    return CategoryNavigationDeckStructureFragment.Teaser(
    __typename = __typename!!,
    teaserFragment = teaserFragment)
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: CategoryNavigationDeckStructureFragment.Teaser,
  ) {
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
    // PageTeaserAdapter writes its fields straight after __typename, inside the object the caller
    // opened.
    PageTeaserAdapter.toJson(writer, customScalarAdapters, value.teaserFragment)
  }
}
