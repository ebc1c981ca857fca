package app.lanmevel

import dk.tv2.tv2playtv.apollo.entity.entity.Entity

/**
 * An event counts by its transmissions, any other entity by its referred window around now.
 */
fun Entity.isPlayableOrLive(): Boolean =
    if (this is Entity.Event) isEventLive() else isAvailableNow()
