/*
 * Declares the player screen's calls into LivePlaybackPresenter: starting a station, focus and
 * clicks on stations or VOD items, player buffering and error events, the VOD overlay timer, and
 * release.
 */
package dk.tv2.tv2playtv.live.play.fragment

import dk.tv2.tv2playtv.apollo.entity.entity.Entity
import dk.tv2.tv2playtv.utils.icid.IcIdData

/**
 * What the live player screen tells LivePlaybackPresenter.
 */
interface LivePlaybackContract {
    fun release()

    fun startWithStation(station: Entity.Broadcast, icIdData: IcIdData)

    fun onStationClicked(station: Entity.Broadcast)

    fun onStationFocused(station: Entity.Broadcast)

    fun onVodSelected(vod: Entity)

    fun onError(error: Throwable)

    fun onBufferingStarted()

    fun onBufferingFinished()

    fun cancelVodOverlayTimer()

    fun onErrorCancelClicked()
}
