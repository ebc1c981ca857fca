/*
 * Reads and writes ChannelNavigationStructureFragment as a JSON object with title, teasers and
 * presentationView. fromJson fills whichever of the three names appear, in any order, and leaves
 * absent ones null. toJson always writes all three names, with JSON null for null values. Each
 * teaser element goes through ChannelNavigationStructureFragmentTeaserAdapter wrapped in a chain
 * of adapters.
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

object ChannelNavigationStructureAdapter : Adapter<ChannelNavigationStructureFragment> {
  private val RESPONSE_NAMES = listOf("title", "teasers", "presentationView")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      ChannelNavigationStructureFragment {
    var title: String? = null
    var teasers: List<ChannelNavigationStructureFragment.Teaser?>? = null
    var presentationView: String? = null
    // No rewind is needed because the object is read once; if a name repeats, the later value
    // overwrites the earlier one.
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> title = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        // Read the chain inside out: obj(true) buffers each element object so the Teaser adapter
        // can rewind within it, the inner nullable allows null elements, list reads the array, and
        // the outer nullable lets teasers itself be null. For example, [{...}, null] gives a
        // two-item list whose second entry is null.
        1 -> teasers = ChannelNavigationStructureFragmentTeaserAdapter.obj(true).nullable().list().nullable().fromJson(reader, customScalarAdapters)
        2 -> presentationView = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    return ChannelNavigationStructureFragment(
      title = title,
      teasers = teasers,
      presentationView = presentationView
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: ChannelNavigationStructureFragment,
  ) {
    writer.name("title")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.title)
    writer.name("teasers")
    // This uses the same wrapper chain as fromJson, so a null list is written as JSON null and
    // null entries stay null inside the array.
    ChannelNavigationStructureFragmentTeaserAdapter.obj(true).nullable().list().nullable().toJson(writer, customScalarAdapters, value.teasers)
    writer.name("presentationView")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.presentationView)
  }
}
