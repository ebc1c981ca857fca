package app.fragments

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

internal object PageNodeAdapter : Adapter<SeriesFragment.ParentalGuidance2> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): SeriesFragment.ParentalGuidance2 {
    var typename: String? = null
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // Go back to the start of the object so the fragment adapter reads all of it
    reader.rewind()
    // The fragment is parsed from the whole object again, so ContentRatingAdapter also passes over
    // __typename.
    val parentalGuidanceFragment = ContentRatingAdapter.fromJson(reader, customScalarAdapters)
    // A missing __typename makes the !! throw, so ParentalGuidance2 cannot be built without it.
    return SeriesFragment.ParentalGuidance2(
      __typename = typename!!,
      parentalGuidanceFragment = parentalGuidanceFragment
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: SeriesFragment.ParentalGuidance2
  ) {
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
    // There is no wrapping object: the fragment's fields share the object that already holds
    // __typename.
    ContentRatingAdapter.toJson(writer, customScalarAdapters,
        value.parentalGuidanceFragment)
  }

  private val RESPONSE_NAMES: List<String> = listOf("__typename")
}
