/*
 * Converts one parentalGuidanceFragment object of an Apollo response into this data class and
 * back. FIELDS holds one descriptor per property, and invoke and the marshaller both address them
 * by the same index, so reordering FIELDS changes the meaning of every index on both paths.
 */
package dk.tv2.tv2playtv.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

/**
 * The parentalGuidanceFragment selection on ParentalGuidance.
 */
data class ParentalGuidanceFragment(
  val __typename: String,
  val parentalRating: Int?,
  val parentalRatingImage: String?,
  val description: String?,
  val voiceoverDescription: String?
) {
  /**
   * Writes every property under its descriptor, nulls included; only the __typename descriptor is
   * declared non-optional.
   */
  fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
    writer.writeString(FIELDS[0], __typename)
    writer.writeInt(FIELDS[1], parentalRating)
    writer.writeString(FIELDS[2], parentalRatingImage)
    writer.writeString(FIELDS[3], description)
    writer.writeString(FIELDS[4], voiceoverDescription)
  }

  companion object {
    private val FIELDS: Array<ResponseField> = arrayOf(
      ResponseField.forString("__typename", "__typename", null, false, null),
      ResponseField.forInt("parentalRating", "parentalRating", null, true, null),
      ResponseField.forString("parentalRatingImage", "parentalRatingImage", null, true, null),
      ResponseField.forString("description", "description", null, true, null),
      ResponseField.forString("voiceoverDescription", "voiceoverDescription", null, true, null)
    )

    /**
     * Reads each field through its descriptor; a missing __typename fails at !!, while the four
     * optional fields come back as null.
     */
    operator fun invoke(reader: ResponseReader): ParentalGuidanceFragment = ParentalGuidanceFragment(
      __typename = reader.readString(FIELDS[0])!!,
      parentalRating = reader.readInt(FIELDS[1]),
      parentalRatingImage = reader.readString(FIELDS[2]),
      description = reader.readString(FIELDS[3]),
      voiceoverDescription = reader.readString(FIELDS[4])
    )
  }
}
