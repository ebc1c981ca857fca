/*
 * Maps season query results into Season lists and SeasonExtended summaries with their episodes.
 * Both public functions walk entity.onSeries.seasons.nodes, so a non-series entity or any null
 * link yields an empty list. Null nodes are dropped before the private per-season mappers run.
 */
package app.mapper

import app.fragments.SeasonExtendedFragment
import app.fragments.SeasonFragment
import app.query.PlaySeasonEpisodesQuery
import app.query.PlayAndroidTvSeriesSeasonQuery
import dk.tv2.tv2playtv.apollo.entity.entity.Season
import dk.tv2.tv2playtv.apollo.entity.entity.SeasonExtended

/**
 * guid is passed through as is; the other fields default to empty text or 0.
 */
private fun SeasonFragment.toSeason(): Season = Season(
    title = title.orEmpty(),
    guid = guid,
    seasonNumber = seasonNumber ?: 0,
    episodeCount = episodeCount ?: 0
)

private fun SeasonExtendedFragment.toSeasonDetails(): SeasonExtended = SeasonExtended(
    id = id.orEmpty(),
    title = title.orEmpty(),
    seasonNumber = seasonNumber ?: 0,
    episodes = episodes?.toEpisodes() ?: emptyList()
)

/**
 * Null episode nodes are dropped and each remaining one is mapped by toEpisode; missing nodes
 * yield an empty list.
 */
private fun SeasonExtendedFragment.Episodes.toEpisodes() =
    nodes?.filterNotNull()
        ?.map { it.episodeFragment.toEpisode() }
        ?: emptyList()

fun PlayAndroidTvSeriesSeasonQuery.Data.toSeasonsList(): List<Season> =
    entity?.onSeries?.seasons?.nodes
        ?.filterNotNull()
        ?.map { it.seasonFragment.toSeason() }
        ?: emptyList()

fun PlaySeasonEpisodesQuery.Data.toSeasonSummaries(): List<SeasonExtended> =
    entity?.onSeries?.seasons?.nodes
        ?.filterNotNull()
        ?.map { it.seasonExtendedFragment.toSeasonDetails() }
        ?: emptyList()
