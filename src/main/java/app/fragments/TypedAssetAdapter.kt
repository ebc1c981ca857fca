/*
 * Builds a MovieFragment.DetailsView by reading __typename, rewinding to the start of the same
 * object, and handing it to EntityFragmentAdapter for the DetailsViewFragment fields. toJson
 * mirrors this by writing __typename and the fragment's fields side by side in one object.
 */
package app.fragments

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object TypedAssetAdapter : Adapter<MovieFragment.DetailsView> {
  private val RESPONSE_NAMES: List<String> = listOf(
    "__typename"
  )

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): MovieFragment.DetailsView {
    var typename: String? = null
    while (reader.selectName(RESPONSE_NAMES) == 0) {
      typename = StringAdapter.fromJson(reader, customScalarAdapters)
    }

    // Read the same object again for the fragment's fields
    reader.rewind()
    // Without the rewind above, this read would start where the typename loop stopped.
    val detailsViewFragment: DetailsViewFragment =
        EntityFragmentAdapter.fromJson(reader, customScalarAdapters)

    // A missing __typename makes typename!! throw.
    return MovieFragment.DetailsView(
      __typename = typename!!,
      detailsViewFragment = detailsViewFragment
    )
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, `value`:
      MovieFragment.DetailsView) {
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
    EntityFragmentAdapter.toJson(writer, customScalarAdapters, value.detailsViewFragment)
  }
}
