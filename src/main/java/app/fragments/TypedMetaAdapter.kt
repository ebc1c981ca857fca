/*
 * Converts ProgramFragment.DetailsView, whose JSON object holds __typename beside the details view
 * fragment fields handled by EntityFragmentAdapter. toJson writes __typename and then lets
 * EntityFragmentAdapter add its fields to the same object. fromJson reads __typename, rewinds, and
 * passes the whole object to EntityFragmentAdapter.
 */
package app.fragments

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object TypedMetaAdapter : Adapter<ProgramFragment.DetailsView> {
  private val RESPONSE_NAMES: List<String> = listOf("__typename")

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters,
      `value`: ProgramFragment.DetailsView) {
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, `value`.__typename)

    EntityFragmentAdapter.toJson(writer, customScalarAdapters, `value`.detailsViewFragment)
  }

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ProgramFragment.DetailsView {
    var typename: String? = null

    while(true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }

    // Without the rewind, EntityFragmentAdapter would start where the loop stopped and miss the
    // fields that come before that point. The reader must support rewinding.
    reader.rewind()
    val detailsViewFragment = EntityFragmentAdapter.fromJson(reader, customScalarAdapters)

    // __typename is required, and a missing one throws a NullPointerException.
    return ProgramFragment.DetailsView(
            __typename = typename!!,
            detailsViewFragment = detailsViewFragment
    )
  }
}
