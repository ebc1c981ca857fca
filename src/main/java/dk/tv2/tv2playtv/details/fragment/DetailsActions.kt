/*
 * Callbacks the details screen sends its presenter: lifecycle, focus and layout changes, clicks on
 * videos, series and play, and favourite changes.
 */
package dk.tv2.tv2playtv.details.fragment

import dk.tv2.tv2playtv.apollo.entity.entity.Entity
import dk.tv2.tv2playtv.utils.icid.IcIdData

/**
 * What the details screen tells DetailsPresenter.
 */
interface DetailsActions {
    fun dispose()

    fun onViewReady(guid: String, icIdData: IcIdData)

    fun onVideoSelected(video: Entity, icIdData: IcIdData)

    /**
     * Click callbacks carry the item's position alongside the entity and its IcIdData.
     */
    fun onVideoClicked(video: Entity, position: Int, icIdData: IcIdData)

    fun onSeriesClicked(series: Entity.Vod.Series, position: Int, icIdData: IcIdData)

    fun onPlayClicked(video: Entity)

    fun onAddToFavoritesClicked(entity: Entity)

    fun onRemoveFromFavoritesClicked(entity: Entity)

    fun onHeaderFocusLost()

    fun onResized()
}
