/*
 * Converts EntityReflectedFragment.OnSeries, a JSON object with __typename beside the series
 * fragment fields that ShowDetailsAdapter reads and writes. Both directions use one flat object:
 * __typename comes first, followed by the fragment fields next to it.
 */
package app.fragments

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object TypedLinkAdapter : Adapter<EntityReflectedFragment.OnSeries> {
  private val RESPONSE_NAMES: List<String> = listOf("__typename")

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters,
      `value`: EntityReflectedFragment.OnSeries) {
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, `value`.__typename)

    ShowDetailsAdapter.toJson(writer, customScalarAdapters, `value`.seriesFragment)
  }

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): EntityReflectedFragment.OnSeries {
    var typename: String? = null

    while(true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }

    // This returns to the object's first field so that ShowDetailsAdapter sees every key, since
    // the loop above has already moved past __typename. The reader must support rewinding.
    reader.rewind()
    val seriesFragment = ShowDetailsAdapter.fromJson(reader,customScalarAdapters)

    // The !! throws a NullPointerException if __typename never appeared.
    return EntityReflectedFragment.OnSeries(
            __typename = typename!!,
            seriesFragment = seriesFragment
    )
  }
}
