/*
 * Holds optional parental rating details, and every field may be null.
 */
package app.data.adapter

data class ParentalGuidanceFragment(
  val parentalRating: Int?,
  val parentalRatingImage: String?,
  val description: String?,
  val voiceoverDescription: String?,
)
