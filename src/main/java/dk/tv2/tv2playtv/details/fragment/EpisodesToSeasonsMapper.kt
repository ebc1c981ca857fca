/*
 * Wraps the flat episode list of a series without seasons into one entry under Season.empty().
 */
package dk.tv2.tv2playtv.details.fragment

import io.reactivex.rxjava3.functions.Function
import model.SeasonEpisodes
import dk.tv2.tv2playtv.apollo.entity.entity.Entity
import dk.tv2.tv2playtv.apollo.entity.entity.Season

internal object EpisodesToSeasonsMapper : Function<List<Entity.Vod.Episode>, List<SeasonEpisodes>> {
    override fun apply(episodes: List<Entity.Vod.Episode>) =
        listOf(SeasonEpisodes(Season.empty(), episodes))
}
