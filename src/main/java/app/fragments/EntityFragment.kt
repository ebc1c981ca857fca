/*
 * Holds one entity record as nested immutable data classes, read from the outer EntityFragment
 * down into its nested types. The six on* members each hold the same art shape under their own
 * class names. Art is a nullable list of nullable nodes, each wrapping an ArtFragment, plus an
 * optional presentationArt. References, referred entity, teasers and details view hang off the
 * root alongside plain nullable text fields.
 */
package app.fragments

import dk.tv2.tv2playtv.type.EntityType

/**
 * Each on* member is nullable and holds its own art, so code reading art has to check every one of
 * them. guid is nullable here while References2.guid is not.
 */
data class EntityFragment(
    val __typename: kotlin.String,
    val id: kotlin.String,
    val description: kotlin.String?,
    val type: EntityType?,
    val guid: kotlin.String?,
    val title: kotlin.String?,
    val presentationTitle: kotlin.String?,
    val presentationSubtitle: kotlin.String?,
    val references: References2,
    val referred: Referred2?,
    val teaser: Teaser1?,
    val tags: List<String?>?,
    val detailsView: DetailsView?,
    val onBroadcast: OnBroadcast?,
    val onEpisode: OnEpisode?,
    val onEvent: OnEvent?,
    val onMovie: OnMovie?,
    val onProgram: OnProgram?,
    val onSeries: OnSeries?
) {
    data class Node(
        val __typename: kotlin.String,
        val artFragment: ArtFragment
    )

    /**
     * Both nodes and each entry in it may be null, so walking art takes a null check at the list
     * and again per element.
     */
    data class Art(
        val nodes: List<Node?>?
    )

    data class PresentationArt(
        val __typename: kotlin.String,
        val artFragment: ArtFragment
    )

    /**
     * Once a variant is present its art is never null, but its presentationArt may still be
     * absent.
     */
    data class OnBroadcast(
        val art: Art,
        val presentationArt: PresentationArt?
    )

    /**
     * Node1 to Node5, Art1 to Art5 and PresentationArt1 to PresentationArt5 match Node, Art and
     * PresentationArt field for field, yet are distinct types, so shared art code has to read
     * artFragment from each separately.
     */
    data class Node1(
        val __typename: kotlin.String,
        val artFragment: ArtFragment
    )

    data class Art1(
        val nodes: List<Node1?>?
    )

    data class PresentationArt1(
        val __typename: kotlin.String,
        val artFragment: ArtFragment
    )

    data class OnEpisode(
        val art: Art1,
        val presentationArt: PresentationArt1?
    )

    data class Node2(
        val __typename: kotlin.String,
        val artFragment: ArtFragment
    )

    data class Art2(
        val nodes: List<Node2?>?
    )

    data class PresentationArt2(
        val __typename: kotlin.String,
        val artFragment: ArtFragment
    )

    data class OnEvent(
        val art: Art2,
        val presentationArt: PresentationArt2?
    )

    data class Node3(
        val __typename: kotlin.String,
        val artFragment: ArtFragment
    )

    data class Art3(
        val nodes: List<Node3?>?
    )

    data class PresentationArt3(
        val __typename: kotlin.String,
        val artFragment: ArtFragment
    )

    data class OnMovie(
        val art: Art3,
        val presentationArt: PresentationArt3?
    )

    data class Node4(
        val __typename: kotlin.String,
        val artFragment: ArtFragment
    )

    data class Art4(
        val nodes: List<Node4?>?
    )

    data class PresentationArt4(
        val __typename: kotlin.String,
        val artFragment: ArtFragment
    )

    data class OnProgram(
        val art: Art4,
        val presentationArt: PresentationArt4?
    )

    data class Node5(
        val __typename: kotlin.String,
        val artFragment: ArtFragment
    )

    data class Art5(
        val nodes: List<Node5?>?
    )

    data class PresentationArt5(
        val __typename: kotlin.String,
        val artFragment: ArtFragment
    )

    data class OnSeries(
        val art: Art5,
        val presentationArt: PresentationArt5?
    )

    data class DetailsView(
    val description: kotlin.String?
    )

    /**
     * guid and web are required here while whatson may be null.
     */
    data class References2(
    val guid: kotlin.String,
    val web: kotlin.String,
    val whatson: kotlin.String?
    )

    /**
     * entity, start and stop are each nullable on their own, so a start can be present without a
     * stop or an entity.
     */
    data class Referred2(
    val entity: Entity2?,
    val start: kotlin.Double?,
    val stop: kotlin.Double?
    )

    data class Entity2(
    val guid: kotlin.String?,
    val type: EntityType?,
    val teaser: Teaser?
    )

    data class Teaser(
    val watermark: kotlin.String?
    )

    /**
     * Same single field as Teaser but a separate type: the root's teaser uses Teaser1, while
     * Entity2's teaser uses Teaser.
     */
    data class Teaser1(
    val watermark: kotlin.String?
    )
}
