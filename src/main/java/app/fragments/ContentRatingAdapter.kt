/*
 * Maps a ParentalGuidanceFragment to and from the fields of a JSON object. Reading collects four
 * nullable values in whatever order their keys arrive, and writing emits them in a fixed order.
 * Neither method opens or closes the object, so the caller must position the reader inside it and
 * wrap the writer output in begin and end calls.
 */
package app.fragments

import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

public object ContentRatingAdapter : Adapter<ParentalGuidanceFragment> {
  /**
   * The position of each name is the index matched by the when branches in fromJson, so reordering
   * this list means renumbering those branches.
   */
  private val fieldNames = listOf("parentalRating", "parentalRatingImage", "description",
      "voiceoverDescription")

  public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      ParentalGuidanceFragment {
    // Any key missing from the object leaves its value null in the result.
    var parentalRating: Int? = null
    var parentalRatingImage: String? = null
    var description: String? = null
    var voiceoverDescription: String? = null

    // The loop ends once selectName returns an index outside 0..3.
    while (true) {
      when (reader.selectName(fieldNames)) {
        0 -> parentalRating = NullableIntAdapter.fromJson(reader ,
            customScalarAdapters)
        1 -> parentalRatingImage = NullableStringAdapter.fromJson(reader ,
            customScalarAdapters)
        2 -> description = NullableStringAdapter.fromJson(reader , customScalarAdapters)
        3 -> voiceoverDescription = NullableStringAdapter.fromJson(reader ,
            customScalarAdapters)
        else -> break
      }
    }

    return ParentalGuidanceFragment(
      parentalRating = parentalRating,
      parentalRatingImage = parentalRatingImage,
      description = description,
      voiceoverDescription = voiceoverDescription
    )
  }

  public override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: ParentalGuidanceFragment
  ) {
    // All four names are always written, so a null value appears as an explicit JSON null rather
    // than being left out.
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
