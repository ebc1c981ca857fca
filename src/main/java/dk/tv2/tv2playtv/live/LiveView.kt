/*
 * Declares what LivePresenter asks of the live channels screen. It holds no state, and the
 * implementing screen decides how each call is shown.
 */
package dk.tv2.tv2playtv.live

import dk.tv2.tv2playtv.apollo.entity.entity.Entity
import dk.tv2.tv2playtv.common.base.view.BaseView
import dk.tv2.tv2playtv.utils.icid.IcIdData

/**
 * The live channels screen that LivePresenter drives.
 */
interface LiveView : BaseView {
    fun showStations(stations: List<Entity.Broadcast>, icIdData: IcIdData)

    fun refreshEpgData()

    fun playStation(station: Entity.Broadcast, icIdData: IcIdData)

    fun showImage(url: String)
}
