/*
 * Builds Event entities from event fragments reached through either a reflected page entity or a
 * shallow teaser. Both entry points take the onEvent branch and pass toEventEntity the event's own
 * EntityFragment. They fall back to Entity.Event.empty when the entity is not an event.
 * toEventEntity fills common data, teaser, referred broadcast and transmissions, each with an
 * empty default.
 */
package app.mapper

import app.fragments.EntityFragment
import app.fragments.EntityReflectedFragment
import app.fragments.EventFragment
import app.fragments.ShallowEntityFragment
import dk.tv2.tv2playtv.apollo.entity.entity.Entity
import dk.tv2.tv2playtv.apollo.entity.entity.EntityCommon
import dk.tv2.tv2playtv.apollo.entity.entity.EntityTeaser
import dk.tv2.tv2playtv.apollo.entity.entity.EventTransmission

fun EntityReflectedFragment.toEvent(): Entity.Event {
    return onEvent?.eventFragment?.let { it.toEventEntity(it.entityFragment) } ?: Entity.Event.empty
}

fun ShallowEntityFragment.toEventFromTeaser(): Entity.Event {
    return onEvent?.eventFragment?.let { it.toEventEntity(it.entityFragment) } ?: Entity.Event.empty
}

/**
 * A null entity gives EntityCommon.EMPTY. The broadcast is built only when the referred entity is
 * a broadcast, otherwise Entity.Broadcast.empty. Null transmissions are dropped.
 */
fun EventFragment.toEventEntity(entity: EntityFragment?): Entity.Event {
    return Entity.Event(
        // EntityFragment handling
        common = entity?.let(EntityCommonMapper::toEntityCommon) ?: EntityCommon.EMPTY,
        // Teaser field
        teaser = this.teaser?.entityTeaserFragment?.let(EntityTeaserMapper::toTeaserFromRef) ?: EntityTeaser.EMPTY,
        // Referred field
        broadcast = this.referred?.entity?.onBroadcast?.broadcastFragment?.let { it.toBroadcastWithCommon(it.entityFragment) } ?: Entity.Broadcast.empty,
        // transmissions field
        transmissions = this.transmissions
            ?.mapNotNull { it?.toTransmission() }
            ?: emptyList()
    )
}

/**
 * Missing times become 0 and live becomes false. Sub-programs go through
 * toSubProgramFromBroadcast, which leaves transmissionId empty and start-over off; null entries
 * are dropped.
 */
fun EventFragment.Transmission.toTransmission(): EventTransmission {
    return EventTransmission(
        title = title.orEmpty(),
        programStart = programStart ?: 0,
        programStop = programStop ?: 0,
        live = live ?: false,
        subPrograms = subPrograms?.mapNotNull { it?.toSubProgramFromBroadcast() } ?: emptyList()

    )
}
