/*
 * Reads and writes the Teaser of ChannelNavigationStructureFragment, which pairs its __typename
 * with a fragment that PageTeaserAdapter reads from the same JSON object. fromJson first scans for
 * __typename, then rewinds and lets PageTeaserAdapter read the object again from its start. toJson
 * writes the type name and then lets PageTeaserAdapter add its fields to the same open object.
 */
package app.fragments

import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

public object ChannelNavigationStructureFragmentTeaserAdapter : Adapter<ChannelNavigationStructureFragment.Teaser> {
  private val fieldNames = listOf("__typename")

  public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      ChannelNavigationStructureFragment.Teaser {
    var typename: String? = null

    while (true) {
      when (reader.selectName(fieldNames)) {
        0 -> typename = StringAdapter.fromJson(reader , customScalarAdapters)
        else -> break
      }
    }

    // Read the same object again for the fragment's fields
    reader.rewind()
    val teaserFragment = PageTeaserAdapter.fromJson(reader, customScalarAdapters)
    // typename!! throws a NullPointerException when the object had no __typename.
    return ChannelNavigationStructureFragment.Teaser(
      __typename = typename!!,
      teaserFragment = teaserFragment,
    )
  }

  public override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: ChannelNavigationStructureFragment.Teaser
  ) {
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
    PageTeaserAdapter.toJson(writer, customScalarAdapters, value.teaserFragment)
  }
}
