/*
 * Immutable series data built from shared fragments: the entity and tags fragments are always
 * present, while the other parts may be absent.
 */
package app.data.adapter

data class ShallowSeriesFragment(
    val __typename: String,
    val contentProvider: ContentProvider?,
    val parentalGuidance: ParentalGuidance?,
    val categories: Categories?,
    val genres: Genres?,
    val entityFragment: EntityFragment,
    val tagsFragment: TagsFragment
) {
    data class ContentProvider(
        val __typename: String,
        val contentProviderFragment: ContentProviderFragment
    )

    data class ParentalGuidance(
        val __typename: String,
        val parentalGuidanceFragment: ParentalGuidanceFragment
    )

    /**
     * Both the list and each entry may be null, so an absent list and a null entry are separate
     * cases.
     */
    data class Categories(
        val nodes: List<String?>?
    )

    data class Genres(
        val nodes: List<String?>?
    )
}
