package mapper

import app.lanmevel.toEpgViewData
import dk.tv2.tv2playtv.apollo.entity.entity.Entity
import dk.tv2.tv2playtv.apollo.entity.panel.Panel
import dk.tv2.tv2playtv.apollo.entity.panel.StructureType
import javax.inject.Inject

/**
 * Turns a channel's broadcast into the live EPG panel shown on its program page: one EPG row of
 * the broadcast's programmes under the given title.
 */
class BroadcastToPanelMapper @Inject constructor() {

    fun mapBroadcast(title: String, broadcast: Entity.Broadcast): Panel =
        Panel.EpgViewDataPanel(
            title = title,
            structureType = StructureType.EPG_LIVE_DECK,
            structureTitle = title,
            structureID = broadcast.common.id,
            entityListId = broadcast.common.id,
            personalized = false,
            epgList = broadcast.epgs.map { epg -> epg.toEpgViewData(broadcast) },
        )
}
