/*
 * Holds parental rating data: a numeric rating, an image, a description and a voiceover
 * description, all nullable.
 */
package app.fragments

data class ParentalGuidanceFragment(
    val parentalRating: Int?,
    val parentalRatingImage: String?,
    val description: String?,
    val voiceoverDescription: String?,
)
