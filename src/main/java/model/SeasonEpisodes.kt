package model

import dk.tv2.tv2playtv.apollo.entity.entity.Entity
import dk.tv2.tv2playtv.apollo.entity.entity.Season

/**
 * One season of a series with its episodes, in order.
 */
data class SeasonEpisodes(val season: Season, val episodes: List<Entity.Vod.Episode>)
