/*
 * Maps an object to and from SeriesFragment.DetailsView by reading its __typename and then handing
 * the whole object to EntityFragmentAdapter. Reading needs a reader that can rewind, and writing
 * needs an object the caller has already opened.
 */
package app.fragments

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object TypenameContentAdapter : Adapter<SeriesFragment.DetailsView> {
  private val RESPONSE_NAMES: List<String> = listOf("__typename")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): SeriesFragment.DetailsView {
    var typename: String? = null

    // Only __typename is matched here; any other result from selectName ends the loop.
    loop@ while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
        else -> break@loop
      }
    }

    // The fragment adapter reads the same object again from its start
    reader.rewind()
    val detailsViewFragment = EntityFragmentAdapter.fromJson(reader, customScalarAdapters)

    // typename!! throws NullPointerException when the object carried no __typename.
    return SeriesFragment.DetailsView(
      __typename = typename!!,
      detailsViewFragment = detailsViewFragment
    )
  }

  /**
   * Writes __typename first and then the fragment's fields into the same object, with no
   * beginObject or endObject of its own.
   */
  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: SeriesFragment.DetailsView,
  ) {
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
    EntityFragmentAdapter.toJson(writer, customScalarAdapters, value.detailsViewFragment)
  }
}
