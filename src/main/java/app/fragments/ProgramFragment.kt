/*
 * Immutable value describing a program entity, where each nested wrapper pairs a __typename string
 * with an embedded fragment such as ArtFragment or ProgressFragment. Most fields are nullable, but
 * imageArt, posterArt and entityFragment are required.
 */
package app.fragments

data class ProgramFragment(
    val __typename: String,
    val synopsis: String?,
    val genres: Genres?,
    val categories: Categories?,
    val contentProvider: ContentProvider?,
    val firstPublicationDate: Double?,
    val parentalGuidance: ParentalGuidance?,
    val progress: Progress?,
    val titleArt: String?,
    val imageArt: ImageArt,
    val posterArt: PosterArt,
    val teaser: Teaser?,
    val free: Boolean?,
    val whatsOnProductCode: String?,
    val isFavorite: Boolean?,
    val availableEnd: Double?,
    val detailsView: DetailsView?,
    val entityFragment: EntityFragment
) {

    /**
     * Both the list and each entry may be null, so callers must skip nulls before using the genre
     * strings.
     */
    data class Genres(
        val nodes: List<String?>?
    )

    data class Categories(
        val nodes: List<String?>?
    )

    data class ContentProvider(
        val __typename: String,
        val contentProviderFragment: ContentProviderFragment
    )

    data class ParentalGuidance(
        val __typename: String,
        val parentalGuidanceFragment: ParentalGuidanceFragment
    )

    data class Progress(
        val __typename: String,
        val progressFragment: ProgressFragment
    )

    /**
     * The wrapper is required, but its node list and entries are still nullable; Node and Node1
     * have the same shape yet are distinct types, so they are not interchangeable.
     */
    data class ImageArt(
        val nodes: List<Node?>?
    )

    data class PosterArt(
        val nodes: List<Node1?>?
    )

    data class Teaser(
        val __typename: String,
        val entityTeaserFragment: EntityTeaserFragment
    )

    data class DetailsView(
        val __typename: String,
        val detailsViewFragment: DetailsViewFragment
    )

    data class Node(
        val __typename: String,
        val artFragment: ArtFragment
    )

    data class Node1(
        val __typename: String,
        val artFragment: ArtFragment
    )
}
