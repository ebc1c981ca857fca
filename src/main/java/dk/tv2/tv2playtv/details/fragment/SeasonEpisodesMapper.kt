/*
 * Pairs one season's fetched episodes with that season; a new mapper instance is made for each
 * season fetched.
 */
package dk.tv2.tv2playtv.details.fragment

import io.reactivex.rxjava3.functions.Function
import model.SeasonEpisodes
import dk.tv2.tv2playtv.apollo.entity.entity.Entity
import dk.tv2.tv2playtv.apollo.entity.entity.Season

internal class SeasonEpisodesMapper(
    private val season: Season,
) : Function<List<Entity.Vod.Episode>, SeasonEpisodes> {
    override fun apply(episodes: List<Entity.Vod.Episode>) = SeasonEpisodes(season, episodes)
}
