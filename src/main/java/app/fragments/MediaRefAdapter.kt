/*
 * Converts a playback entity between JSON and SeriesFragment.PlaybackEntity2. Reading picks out
 * __typename and guid. Only when the type name is Episode, Media, Movie or Program does it rewind
 * and hand the same object to ProgressableFragmentAdapter; other types get a null fragment.
 * Writing emits the two fields and, if a fragment is held, lets that adapter add its output to the
 * same JSON object.
 */
package app.fragments

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.evaluate
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.possibleTypes

object MediaRefAdapter : Adapter<SeriesFragment.PlaybackEntity2> {
  public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      SeriesFragment.PlaybackEntity2 {
    var typename: String? = null
    var guid: String? = null
    var progressableFragment: ProgressableFragment? = null
    // Each match stores its value by its index into RESPONSE_KEYS; any other result ends the loop.
    while (true) {
      when (reader.selectName(RESPONSE_KEYS)) {
        0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
        1 -> guid = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // A missing __typename throws IllegalStateException, since the type check below needs it.
    check(typename != null) {
     "__typename was not found"
    }
    // The fragment is only present for the listed concrete types; its fields are read from the start of the object.
    if (possibleTypes("Episode", "Media", "Movie", "Program").evaluate(
        customScalarAdapters.adapterContext.variables(), typename,
        customScalarAdapters.adapterContext, null)) {
      // Without the rewind, the fragment adapter would start after the fields already read here.
      reader.rewind()
      progressableFragment = ProgressableFragmentAdapter.fromJson(reader, customScalarAdapters)
    }
    return SeriesFragment.PlaybackEntity2(
      __typename = typename,
      guid = guid,
      progressableFragment = progressableFragment
    )
  }

  public override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: SeriesFragment.PlaybackEntity2,
  ) {
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, value.__typename)

    writer.name("guid")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.guid)

    if (value.progressableFragment != null) {
      ProgressableFragmentAdapter.toJson(writer, customScalarAdapters, value.progressableFragment)
    }
  }

  private val RESPONSE_KEYS: List<String> = listOf(
    "__typename",
    "guid"
  )
}
