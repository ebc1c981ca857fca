/*
 * Reads a parental guidance object in two passes. The first pass picks out __typename, then the
 * reader is rewound and ParentalGuidanceFragmentAdapter reads its fields from the same object, and
 * the two results are joined in PlayerProgramFragment.ParentalGuidance2.
 */
package app.data.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object TypenameAdapter : Adapter<PlayerProgramFragment.ParentalGuidance2> {
  private val RESPONSE_NAMES = listOf("__typename")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PlayerProgramFragment.ParentalGuidance2 {
    var __typename: String? = null
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // The fragment fields are read again from the start of the object.
    reader.rewind()
    // The rewind needs a reader that can go back, such as one behind a buffered obj(true) wrapper,
    // and the fragment adapter then sees the whole object again.
    val parentalGuidanceFragment = ParentalGuidanceFragmentAdapter.fromJson(reader, customScalarAdapters)
    // An object without __typename leaves it null, and the !! throws NullPointerException.
    return PlayerProgramFragment.ParentalGuidance2(
      __typename = __typename!!,
      parentalGuidanceFragment = parentalGuidanceFragment
    )
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: PlayerProgramFragment.ParentalGuidance2) {
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
    // The fragment's fields are written flat into the same object right after __typename, matching
    // how both were read from one object.
    ParentalGuidanceFragmentAdapter.toJson(writer, customScalarAdapters, value.parentalGuidanceFragment)
  }
}
