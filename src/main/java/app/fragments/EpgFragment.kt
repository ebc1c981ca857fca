/*
 * Holds one guide programme's fields along with optional sub-programmes. Only startOverAvailable
 * and aiPresentationImageUrl are non-null at the top level.
 */
package app.fragments

data class EpgFragment(
    val title: String?,
    val start: Int?,
    val stop: Int?,
    val imageUrl: String?,
    val entity: Entity?,
    val live: Boolean?,
    val subPrograms: List<SubProgram?>?,
    val transmissionId: String?,
    val startOverAvailable: Boolean,
    val aiPresentationImageUrl: String,
) {
    /**
     * Pairs the GraphQL __typename with the data of EntityFragment.
     */
    data class Entity(
        val __typename: String,
        val entityFragment: EntityFragment
    )
    data class SubProgram(
        val start: Int?,
        val stop: Int?,
        val live: Boolean?,
        val startOverAvailable: Boolean,
        val transmissionId: String?
    )
}
