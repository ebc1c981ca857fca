/*
 * Declares what ChannelsRowPresenter asks of the channel row: the stations with a selected index,
 * a guide refresh, and opening a station.
 */
package dk.tv2.tv2playtv.live.play.channels

import dk.tv2.ovp.core.model.graphql.entity.Station
import dk.tv2.tv2playtv.common.base.view.BaseView

/**
 * The channel row that ChannelsRowPresenter drives.
 */
interface ChannelsRowView : BaseView {
    fun showStations(selectedIndex: Int, stations: List<Station>)

    fun refreshEpg()

    fun openStation(station: Station)
}
