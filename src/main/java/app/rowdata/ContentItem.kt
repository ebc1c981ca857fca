package app.rowdata

import dk.tv2.tv2playtv.apollo.detailspage.DetailsPageState
import dk.tv2.tv2playtv.apollo.entity.entity.Entity

/**
 * What one details row shows: the entity, and whether its favourite action is in the expanded
 * (remove) state.
 */
open class ContentItem(val entity: Entity, val isExpanded: Boolean)

/** An episode row, shown under its series' header. */
class EpisodeItem(
    episode: Entity.Vod.Episode,
    val series: Entity.Vod.Series,
    isExpanded: Boolean
) : ContentItem(episode, isExpanded)

/** An episode row that shows the series itself. */
class EpisodeWithSeriesRowData(
    episode: Entity.Vod.Episode,
    val series: Entity.Vod.Series,
    isExpanded: Boolean
) : ContentItem(episode, isExpanded)

/** The details page's top deck, drawn by its own composable. */
class BannerItem(
    series: Entity.Vod.Series,
    val topDeck: DetailsPageState.TopDeck,
    isExpanded: Boolean
) : ContentItem(series, isExpanded)
