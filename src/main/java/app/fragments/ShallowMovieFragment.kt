/*
 * Holds one decoded movie result as plain immutable values, with nested data classes for its art,
 * teaser, provider and genre sub-objects. At the top level only __typename, imageArt, posterArt
 * and entityFragment are non-null.
 */
package app.fragments

data class ShallowMovieFragment(
    val __typename: String,
    val free: kotlin.Boolean?,
    val synopsis: String?,
    val genres: Genres?,
    val contentProvider: ContentProvider2?,
    val firstPublicationDate: Double?,
    val imageArt: ImageArt,
    val posterArt: PosterArt,
    val teaser: Teaser?,
    val availableEnd: Double?,
    val whatsOnProductCode: String?,
    val entityFragment: EntityFragment
) {
    /**
     * Node and Node1 have the same two fields but are separate types, so the imageArt and
     * posterArt lists cannot be swapped.
     */
    data class Node(
        val url: String?,
        val type: String?
    )

    data class Node1(
        val url: String?,
        val type: String?
    )

    data class ImageArt(
        val nodes: List<Node?>?
    )

    data class Label2(
        val text: String?,
        val backgroundColor: String?
    )

    data class Teaser(
        val label: Label2?,
        val watermark: String?
    )

    data class PosterArt(
        val nodes: List<Node1?>?
    )

    data class ContentProvider2(
        val guid: String
    )

    data class Genres(
        val nodes: List<String?>?
    )
}
