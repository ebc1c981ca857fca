/*
 * Builds the shared EntityCommon record from an entity fragment and picks an Asset subtype from
 * reflected fragments. Missing strings become empty, missing art or referral use their empty
 * constants, and a missing type defaults to EntityType.EPISODE.
 */
package apollo.mapping

import app.data.adapter.EntityFragment
import app.data.adapter.EntityReflectedFragment
import app.data.adapter.ShallowEntityReflectedFragment
import dk.tv2.player.core.apollo.data.Art
import dk.tv2.player.core.apollo.data.Asset
import dk.tv2.player.core.apollo.data.EntityCommon
import dk.tv2.player.core.apollo.data.Referred
import dk.tv2.player.mobile.type.EntityType

/**
 * displayAttributes is always empty here, whatever the fragment holds.
 */
fun EntityFragment.mapEntityCommon() =
    EntityCommon(
        id = this.id,
        description = this.description ?: "",
        title = this.title ?: "",
        guid = this.guid ?: "",
        presentationTitle = this.presentationTitle ?: "",
        presentationSubtitle = this.presentationSubtitle ?: "",
        presentationArt = this.presentationArt?.mapArt() ?: Art.empty,
        type = this.type ?: EntityType.EPISODE,
        arts = this.art?.mapArts() ?: emptyList(),
        referred = this.referred?.toReferred() ?: Referred.empty,
        displayAttributes = emptyList()
    )

private fun EntityFragment.PresentationArt.mapArt(): Art =
    Art(
        url = this.url ?: "",
        type = this.type ?: "",
    )

/**
 * The first non-null branch wins, in the order series, episode, movie; if none is set the result
 * is Asset.Vod.Episode.EMPTY.
 */
fun EntityReflectedFragment.mapContentType(): Asset =
    onSeries?.seriesFragment?.toItem()
        ?: onEpisode?.episodeFragment?.mapVideo()
        ?: onMovie?.movieFragment?.toEntity2()
        ?: Asset.Vod.Episode.EMPTY

/**
 * Same chain as mapContentType but from the shallow fragment, and it also tries program and then
 * broadcast before falling back to the empty episode.
 */
fun ShallowEntityReflectedFragment.mapContent(): Asset =
    onSeries?.shallowSeriesFragment?.toItem()
        ?: onEpisode?.episodeFragment?.mapVideo()
        ?: onMovie?.movieFragment?.toEntity2()
        ?: onProgram?.programFragment?.toVideoEntity()
        ?: onBroadcast?.broadcastFragment?.mapPage()
        ?: Asset.Vod.Episode.EMPTY
