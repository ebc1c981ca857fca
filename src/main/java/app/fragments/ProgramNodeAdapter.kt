/*
 * Reads a parental guidance value in two passes. The first scans the current object for
 * __typename; the reader is then rewound so ContentRatingAdapter reads the same object again for
 * the fragment fields. Writing mirrors this: it emits __typename and lets ContentRatingAdapter add
 * its fields to the same object.
 */
package app.fragments

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object ProgramNodeAdapter : Adapter<ProgramFragment.ParentalGuidance> {
  private val RESPONSE_NAMES: List<String> = listOf(
    "__typename"
  )

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ProgramFragment.ParentalGuidance {
    var typename: String? = null
    typename@ while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
        else -> break@typename
      }
    }

    // The scan above has already consumed the object's fields, so the fragment adapter must start
    // again from the object's beginning.
    reader.rewind()
    val item = ContentRatingAdapter.fromJson(reader, customScalarAdapters)
    // A response lacking __typename throws a NullPointerException at the typename!! below.
    return ProgramFragment.ParentalGuidance(
      __typename = typename!!,
      parentalGuidanceFragment = item
    )
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ProgramFragment.ParentalGuidance) {
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
    ContentRatingAdapter.toJson(writer, customScalarAdapters, value.parentalGuidanceFragment)
  }

  const val VERSION: Int = 8
}
