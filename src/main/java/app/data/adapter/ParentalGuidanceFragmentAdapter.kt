/*
 * Reads and writes ParentalGuidanceFragment as a flat JSON object of four optional fields.
 * fromJson starts each field at null and fills it when selectName matches its name, so any key the
 * input lacks stays null. toJson writes all four names in a fixed order, including absent values.
 */
package app.data.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object ParentalGuidanceFragmentAdapter : Adapter<ParentalGuidanceFragment> {
  /**
   * The position of each name is the branch index used in fromJson.
   */
  private val RESPONSE_NAMES = listOf("parentalRating", "parentalRatingImage", "description",
      "voiceoverDescription")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ParentalGuidanceFragment {
    var parentalRating: Int? = null
    var parentalRatingImage: String? = null
    var description: String? = null
    var voiceoverDescription: String? = null
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> parentalRating = NullableIntAdapter.fromJson(reader, customScalarAdapters)
        1 -> parentalRatingImage = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        2 -> description = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        3 -> voiceoverDescription = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // For example, {"parentalRating":12} yields ParentalGuidanceFragment(12, null, null, null).
    return ParentalGuidanceFragment(
        parentalRating,
        parentalRatingImage,
        description,
        voiceoverDescription
    )
  }

  override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: ParentalGuidanceFragment,
  ) {
    // Writing that example back emits all four names, three of them with null values, so the
    // output can have more keys than the input.
    writer.name("parentalRating")
    NullableIntAdapter.toJson(writer, customScalarAdapters, value.parentalRating)
    writer.name("parentalRatingImage")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.parentalRatingImage)
    writer.name("description")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.description)
    writer.name("voiceoverDescription")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.voiceoverDescription)
  }
}
