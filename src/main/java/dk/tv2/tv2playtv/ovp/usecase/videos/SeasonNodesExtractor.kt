/*
 * Maps a paginated season result to its node list for the season stream built in EpisodesUseCase.
 */
package dk.tv2.tv2playtv.ovp.usecase.videos

import dk.tv2.ovp.core.model.graphql.Paginated
import dk.tv2.tv2playtv.apollo.entity.entity.SeasonExtended
import io.reactivex.functions.Function

internal object SeasonNodesExtractor : Function<Paginated<SeasonExtended>, List<SeasonExtended>> {
    override fun apply(page: Paginated<SeasonExtended>): List<SeasonExtended> = page.nodes
}
