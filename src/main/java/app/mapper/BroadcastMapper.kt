/*
 * Builds Entity.Broadcast values from broadcast fragments and from the broadcasts query. The
 * common fields, the teaser and the EPG list are handed to EntityCommonMapper, EntityTeaserMapper
 * and EpgMapper, and each uses its EMPTY default when its source part is null. Both fragment entry
 * points go through toBroadcastWithCommon and return Entity.Broadcast.empty when the fragment is
 * not a broadcast.
 */
package app.mapper

import app.fragments.BroadcastFragment
import app.fragments.EntityFragment
import app.fragments.EntityReflectedFragment
import app.fragments.ShallowEntityFragment
import app.query.TvBroadcastsQuery
import dk.tv2.tv2playtv.apollo.entity.entity.Entity
import dk.tv2.tv2playtv.apollo.entity.entity.EntityCommon
import dk.tv2.tv2playtv.apollo.entity.entity.EntityTeaser

/**
 * Null EPG nodes are dropped before mapping, and a null list gives no EPGs. The logo is taken
 * directly, with no default.
 */
internal fun BroadcastFragment.toBroadcastWithCommon(entityFragment: EntityFragment?) =
    Entity.Broadcast(
        common = entityFragment?.let(EntityCommonMapper::toEntityCommon) ?: EntityCommon.EMPTY,
        teaser = teaser?.entityTeaserFragment?.let(EntityTeaserMapper::toTeaserFromRef)
            ?: EntityTeaser.EMPTY,
        contentProviderLogo = scalableLogo.regular,
        epgs = epgEntries?.nodes?.filterNotNull()?.map { EpgMapper.toEpg(it.epgFragment) } ?: emptyList()
    )

internal fun EntityReflectedFragment.toBroadcast(): Entity.Broadcast {
    val b = onBroadcast
    // Falls back to the empty broadcast when onBroadcast or its broadcastFragment is null.
    return b?.broadcastFragment?.toBroadcastWithCommon(b.broadcastFragment.entityFragment)
        ?: Entity.Broadcast.empty
}

internal fun ShallowEntityFragment.toBroadcastFromTeaser(): Entity.Broadcast {
    val b = onBroadcast
    return b?.broadcastFragment?.toBroadcastWithCommon(b.broadcastFragment.entityFragment)
        ?: Entity.Broadcast.empty
}

fun TvBroadcastsQuery.Data.toBroadcasts(): List<Entity.Broadcast> {
    // Each query node is nullable, so each broadcast is built inline here. A null node still gives
    // a broadcast with EMPTY parts and an empty logo string, so the result has one entry per node.
    return broadcasts?.nodes?.map {
        Entity.Broadcast(
            common = it?.entityFragment?.let(EntityCommonMapper::toEntityCommon) ?: EntityCommon.EMPTY,
            teaser = it?.teaser?.entityTeaserFragment?.let(EntityTeaserMapper::toTeaserFromRef)
                ?: EntityTeaser.EMPTY,
            contentProviderLogo = it?.scalableLogo?.regular ?: "",
            epgs = it?.epgEntries?.nodes?.filterNotNull()?.map { node -> EpgMapper.toEpg(node.epgFragment) }
                ?: emptyList()
        )
    } ?: emptyList()
}
