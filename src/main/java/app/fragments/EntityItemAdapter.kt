/*
 * Converts EpisodeFragment.DetailsView, which pairs a __typename with an embedded
 * DetailsViewFragment, and leaves every field except __typename to EntityFragmentAdapter. Reading
 * scans the object twice: once for __typename, then again after a rewind for the fragment fields.
 * Writing puts both sets of names into one object.
 */
package app.fragments

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object EntityItemAdapter: Adapter<EpisodeFragment.DetailsView> {
  private val FIELD_NAMES: List<String> = listOf<String>("__typename")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): EpisodeFragment.DetailsView {
    var typename: String? = null
    while (true) {
      when (reader.selectName(FIELD_NAMES)) {
        0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // Go back to the start of the object so the fragment reads its own fields
    reader.rewind()

    val detailsViewFragment = EntityFragmentAdapter.fromJson(reader, customScalarAdapters)

    // The !! throws a NullPointerException when the input had no __typename field, so that field
    // is required while every fragment field may be absent.
    return EpisodeFragment.DetailsView(
      __typename = typename!!,
      detailsViewFragment = detailsViewFragment
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: EpisodeFragment.DetailsView,
  ) {
    write(writer, customScalarAdapters, value)
  }

  fun write(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: EpisodeFragment.DetailsView,
  ) {
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, `value`.__typename)

    EntityFragmentAdapter.write(writer, customScalarAdapters, `value`.detailsViewFragment)
  }
}
