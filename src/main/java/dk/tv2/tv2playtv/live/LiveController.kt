package dk.tv2.tv2playtv.live

import dk.tv2.tv2playtv.apollo.entity.entity.Entity
import dk.tv2.tv2playtv.utils.icid.IcIdData

/**
 * What the live channels screen tells LivePresenter.
 */
interface LiveController {
    fun dispose()

    fun onItemClicked(station: Entity.Broadcast, icIdData: IcIdData)

    fun onItemSelected(entity: Entity)
}
