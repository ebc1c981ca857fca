/*
 * Declares the channel row's calls into ChannelsRowPresenter: selection by id, clicks, focus
 * changes and teardown.
 */
package dk.tv2.tv2playtv.live.play.channels

import dk.tv2.ovp.core.model.graphql.entity.Station

/**
 * What the channel row tells ChannelsRowPresenter.
 */
interface ChannelsRowActions {
    fun selectChannel(selectedId: String)

    fun onDestroy()

    fun onItemClicked(station: Station)

    fun onStationSelected(station: Station)
}
