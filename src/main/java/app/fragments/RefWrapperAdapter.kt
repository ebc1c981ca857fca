/*
 * Converts OnSeries to and from JSON. __typename is read here, and ShowAdapter turns the rest of
 * the same object into shallowSeriesFragment. Neither method opens or closes the JSON object, so
 * the caller must already be inside it when either is called.
 */
package app.fragments

import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader

object RefWrapperAdapter : Adapter<ShallowEntityFragment.OnSeries> {
  private val RESPONSE_NAMES: List<String> = listOf(
    "__typename"
  )

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ShallowEntityFragment.OnSeries {
    var __typename: String? = null

    loop@ while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
        else -> break@loop
      }
    }
    // Resets the reader to this object's first name so that ShowAdapter parses the object from its
    // start, including keys the loop passed over.
    reader.rewind()
    val shallowSeriesFragment = ShowAdapter.fromJson(reader, customScalarAdapters)

    // If no __typename key appeared, the !! throws NullPointerException.
    return ShallowEntityFragment.OnSeries(
      __typename = __typename!!,
      shallowSeriesFragment = shallowSeriesFragment
    )
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ShallowEntityFragment.OnSeries) {
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
    ShowAdapter.toJson(writer, customScalarAdapters, value.shallowSeriesFragment)
  }
}
