/*
 * Reads the parentalGuidance object twice: once for __typename, then, after rewinding, as a whole
 * through ParentalGuidanceFragmentAdapter. It combines both results into
 * MovieFragment.ParentalGuidance2. Writing mirrors this by emitting __typename and then the
 * fragment's fields into the same object.
 */
package app.data.adapter

import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object RatingAdapter : Adapter<MovieFragment.ParentalGuidance2> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      MovieFragment.ParentalGuidance2 {
    var typename_: String? = null
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        // Only __typename is picked out here. The object's other keys are read by the fragment
        // adapter after the rewind.
        0 -> {
          typename_ = StringAdapter.fromJson(reader, customScalarAdapters)
        }
        else -> break
      }
    }
    // Rewinding needs a buffered reader, which MediaItemAdapter supplies through
    // RatingAdapter.obj(true).
    reader.rewind()
    val parentalGuidanceFragment = ParentalGuidanceFragmentAdapter.fromJson(reader, customScalarAdapters)
    // The !! throws NullPointerException when the object has no __typename key.
    return MovieFragment.ParentalGuidance2(typename_!!, parentalGuidanceFragment)
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: MovieFragment.ParentalGuidance2,
  ) {
      writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      ParentalGuidanceFragmentAdapter.toJson(writer, customScalarAdapters, value.parentalGuidanceFragment)
  }

  private val RESPONSE_NAMES: List<String> = listOf("__typename")
}
