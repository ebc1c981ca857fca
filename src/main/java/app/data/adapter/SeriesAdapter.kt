/*
 * Converts the Series variant of ShallowEntityReflectedFragment. fromJson takes __typename,
 * rewinds, and has ContentMetadataAdapter parse the same object into shallowSeriesFragment; the
 * write side emits the type name and then passes the fragment to ContentMetadataAdapter.write
 * inside the caller's open object.
 */
package app.data.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object SeriesAdapter : Adapter<ShallowEntityReflectedFragment.OnSeries> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ShallowEntityReflectedFragment.OnSeries {
    var typename: String? = null

    while (true) {
      when (reader.selectName(FIELD_NAMES)) {
        0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }

    // The fragment's fields live in the same object, so read it again from the start.
    reader.rewind()
    val shallowSeriesFragment = ContentMetadataAdapter.fromJson(reader, customScalarAdapters)

    // A missing __typename throws NullPointerException here, after the fragment has already been
    // parsed.
    return ShallowEntityReflectedFragment.OnSeries(
      __typename = typename!!,
      shallowSeriesFragment = shallowSeriesFragment
    )
  }

  /**
   * The type name comes first, then the fragment's fields, all in the same object.
   */
  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ShallowEntityReflectedFragment.OnSeries) {
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
    ContentMetadataAdapter.write(writer, customScalarAdapters, value.shallowSeriesFragment)
  }

  private val FIELD_NAMES = listOf(
    "__typename"
  )
}
