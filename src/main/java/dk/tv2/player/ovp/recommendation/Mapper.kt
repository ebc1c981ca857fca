/*
 * Turns an ApolloEntity into a playable Video. Its new OvpRequest points at the entity's own id
 * but keeps skipAds and initiationType from the originating request.
 */
package dk.tv2.player.ovp.recommendation

import dk.tv2.player.core.Video
import dk.tv2.player.core.apollo.data.ApolloEntity
import dk.tv2.player.core.meta.Meta
import dk.tv2.player.ovp.OvpRequest

fun ApolloEntity.toVideo(request: OvpRequest) = Video(
    OvpRequest(
        id = meta.id,
        skipAds = request.skipAds
    ),
    Meta(
        id = meta.id,
        name = meta.title,
        description = meta.description,
        imageUrl = meta.arts.firstOrNull()?.url ?: "",
        isAd = this is ApolloEntity.ApolloVideoVariant,
        initiationType = request.initiationType
    )

)
