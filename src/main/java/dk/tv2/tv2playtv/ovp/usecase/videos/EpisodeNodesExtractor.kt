/*
 * Maps a paginated episode result to its node list, for use in the episode stream built by
 * EpisodesUseCase.
 */
package dk.tv2.tv2playtv.ovp.usecase.videos

import dk.tv2.ovp.core.model.graphql.Paginated
import dk.tv2.ovp.core.model.graphql.entity.Episode
import io.reactivex.functions.Function

internal object EpisodeNodesExtractor : Function<Paginated<Episode>, List<Episode>> {
    override fun apply(pages: Paginated<Episode>): List<Episode> = pages.nodes
}
