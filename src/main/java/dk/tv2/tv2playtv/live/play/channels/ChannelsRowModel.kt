package dk.tv2.tv2playtv.live.play.channels

import dk.tv2.ovp.core.model.graphql.entity.Station
import io.reactivex.Observable

/**
 * The stations of the channel row and which of them is selected, as ChannelsRowPresenter reads them.
 */
interface ChannelsRowModel {
    fun stations(): Observable<List<Station>>

    fun select(id: String)

    fun selectedId(): String?
}
