/*
 * Declares what LivePlaybackPresenter asks of the player screen: playback from an OvpRequest, the
 * active guid, the programme guide, opening VOD, loading and error states, the VOD overlay and the
 * station list. It holds no state of its own.
 */
package dk.tv2.tv2playtv.live.play.fragment

import dk.tv2.player.ovp.OvpRequest
import dk.tv2.tv2playtv.apollo.entity.entity.Entity
import dk.tv2.tv2playtv.apollo.entity.entity.Epg
import dk.tv2.tv2playtv.common.base.view.BaseView

/**
 * The live player screen that LivePlaybackPresenter drives.
 */
interface LivePlaybackView : BaseView {
    fun play(request: OvpRequest)

    fun setActiveGuid(guid: String)

    fun onVideoRequested()

    fun showEpg(epg: Epg)

    fun openVod(vod: Entity)

    fun showLoading()

    fun hideLoading()

    fun dismissError()

    fun showVodOverlay(title: String, timeText: String, guid: String)

    fun hideVodOverlay()

    fun showStationList()

    fun showStations(index: Int, stations: List<Entity.Broadcast>)
}
