/*
 * Plain season holder with an untyped episodes list; unlike its siblings, it is not Parcelable.
 */
package dk.tv2.tv2playtv.apollo.entity.entity

data class SeasonExtended(
    val id: String,
    val title: String,
    val seasonNumber: Int,
    val episodes: List<Any>
)
