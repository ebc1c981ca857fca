/*
 * Reads and writes EpisodeFragment.Series, a series reference that carries __typename plus a
 * ShallowSeriesFragment. fromJson collects __typename, rewinds, and lets ShowAdapter parse the
 * full object, and ShowAdapter rewinds again for its entity fragment. toJson writes __typename and
 * then hands the same object to ShowAdapter.
 */
package app.fragments

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object ShowNodeAdapter : Adapter<EpisodeFragment.Series> {
  private val RESPONSE_NAMES: List<String> = listOf(
    "__typename"
  )

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): EpisodeFragment.Series {
    var typename: String? = null

    while(true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // The fragment reads the same object again from its start.
    reader.rewind()
    val shallowSeriesFragment = ShowAdapter.fromJson(reader, customScalarAdapters)

    // The !! throws NullPointerException if __typename was absent.
    return EpisodeFragment.Series(
      __typename = typename!!,
      shallowSeriesFragment = shallowSeriesFragment
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: EpisodeFragment.Series,
  ) {
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, value.__typename)

    // ShowAdapter writes its fields into the object the caller already opened, not under a
    // separate key.
    ShowAdapter.toJson(
      writer = writer,
      customScalarAdapters = customScalarAdapters,
      value = value.shallowSeriesFragment,
    )
  }
}
