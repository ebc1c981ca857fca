/*
 * Screen operations the details presenter calls: showing an entity, an episode with its series or
 * a series header, filling movie, episode and related-series rows, toggling progress and focus,
 * and starting playback of a station or a video.
 */
package dk.tv2.tv2playtv.details.fragment

import dk.tv2.tv2playtv.apollo.entity.entity.Entity
import dk.tv2.tv2playtv.common.base.view.BaseView
import dk.tv2.tv2playtv.utils.icid.IcIdData

/**
 * The details screen that DetailsPresenter drives.
 */
interface DetailsView : BaseView {
    fun showDetails(entity: Entity, isFavorite: Boolean)

    fun showProgress()

    fun hideProgress()

    fun showEpisodeDetails(episode: Entity.Vod.Episode, series: Entity.Vod.Series)

    fun showMovies(movies: List<Entity>)

    fun showEpisodes(episodes: List<Entity.Vod.Episode>, icIdData: IcIdData)

    fun showRelatedSeries(title: String, series: List<Entity.Vod.Series>, icIdData: IcIdData)

    fun showSeriesHeader(episode: Entity.Vod.Episode, series: Entity.Vod.Series, isFavorite: Boolean)

    fun openSeries(series: Entity.Vod.Series, icIdData: IcIdData)

    fun restoreFocus(position: Int)

    fun refreshLayout()

    /**
     * Stations are played as Entity.Broadcast; every other video goes through playVideo.
     */
    fun playStation(station: Entity.Broadcast)

    fun playVideo(video: Entity)
}
