package model

import dk.tv2.tv2playtv.apollo.entity.entity.Entity
import dk.tv2.tv2playtv.utils.icid.IcIdData

/**
 * A request from the details screen to play an entity, with its tracking data.
 */
data class PlaybackRequest(
    val video: Entity,
    val icIdData: IcIdData,
    val playAlways: Boolean,
    val isAutoplayAllowed: Boolean
)
