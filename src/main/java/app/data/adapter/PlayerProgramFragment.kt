/*
 * Holds one program as the player receives it. It has nullable details such as synopsis, genres,
 * tags, content provider, parental guidance, publication date and progress, plus the required
 * imageArt, posterArt and entityFragment. The nested classes model the nested JSON.
 * ContentProvider2 is filled by PlayerProgramFragmentContentProviderAdapter, and Genres, ImageArt
 * and Progress2 are filled by their own adapters. Several types override toString, so their
 * printed names differ from the class names.
 */
package app.data.adapter

data class PlayerProgramFragment(
    val __typename: String,
    val synopsis: String?,
    val genres: Genres?,
    val tags: List<String?>?,
    val contentProvider: ContentProvider2?,
    val parentalGuidance: ParentalGuidance2?,
    val firstPublicationDate: Double?,
    val progress: Progress2?,
    val imageArt: ImageArt,
    val posterArt: PosterArt,
    val entityFragment: EntityFragment
) {
    // String form carries the GraphQL fragment name
    override fun toString(): String =
        "ProgramFragment(__typename=${__typename}, synopsis=$synopsis, genres=$genres, tags=$tags" +
            ", contentProvider=$contentProvider, parentalGuidance=$parentalGuidance" +
            ", firstPublicationDate=$firstPublicationDate, progress=$progress, imageArt=$imageArt" +
            ", posterArt=$posterArt, entityFragment=$entityFragment)"

    data class Genres(
        val nodes: List<String?>?
    )

    data class ContentProvider2(
        val __typename: String,
        val contentProviderFragment: ContentProviderFragment
    ) {
        override fun toString(): String =
            "ContentProvider(__typename=${__typename}, contentProviderFragment=$contentProviderFragment)"
    }

    data class ParentalGuidance2(
        val __typename: String,
        val parentalGuidanceFragment: ParentalGuidanceFragment
    ) {
        override fun toString(): String =
            "ParentalGuidance(__typename=${__typename}, parentalGuidanceFragment=$parentalGuidanceFragment)"
    }

    /**
     * Printed as Progress. Each value is null when its key is missing from the response.
     */
    data class Progress2(
        val position: Int?,
        val duration: Int?
    ) {
        override fun toString(): String = "Progress(position=$position, duration=$duration)"
    }

    data class ImageArt(
        val nodes: List<Node?>?
    )

    data class Node(
        val url: String?,
        val type: String?
    )

    data class PosterArt(
        val nodes: List<UrlNode?>?
    )

    /**
     * Has the same fields as Node but is a separate type, used by PosterArt and printed as Node1.
     */
    data class UrlNode(
        val url: String?,
        val type: String?
    ) {
        override fun toString(): String = "Node1(url=$url, type=$type)"
    }
}
