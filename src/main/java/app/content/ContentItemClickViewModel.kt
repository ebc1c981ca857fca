/*
 * Turns clicks on pages, entities, raw link paths, programme-guide rows and promo decks into
 * one-shot events, one stream per kind of destination. Each public entry point sorts its input
 * through private helpers, and every path ends in exactly one post to a stream, or in no post when
 * the input is empty or has no route. Paths that are not navigation paths all pass through one
 * path router, handleItemPathClick. Promo decks also report clicks and impressions to Adobe, and
 * HeaderTracker makes sure each banner's impression is sent only once. Subclasses add their
 * subscriptions to the shared disposables, and onClearRequested clears them.
 */
package app.content

import io.reactivex.rxjava3.disposables.CompositeDisposable
import android.net.Uri
import androidx.lifecycle.LiveData
import analytics.AdobeDataMapper
import app.livedata.EventLiveData
import navigation.NavigationPathResolver
import app.preferences.HeaderTracker
import app.query.ContentProviderPages
import app.tv.broadcast.BroadcastFilter
import app.lanmevel.containsAnyBlockedPart
import app.lanmevel.createBroadcast
import app.lanmevel.isAvailableNow
import app.lanmevel.isOnAir
import app.lanmevel.isLive
import app.lanmevel.isLive as isLiveEpg
import app.lanmevel.isPlayableOrLive
import dk.tv2.play.adobe.AdobeService
import dk.tv2.tv2playtv.apollo.banners.Deck
import dk.tv2.tv2playtv.apollo.entity.entity.Entity
import dk.tv2.tv2playtv.apollo.entity.entity.EntityType
import dk.tv2.tv2playtv.apollo.entity.page.Page
import dk.tv2.tv2playtv.data.error.ErrorResolver
import dk.tv2.tv2playtv.live.data.EpgViewData
import dk.tv2.tv2playtv.utils.icid.IcIdData

abstract class ContentItemClickViewModel(
    private val navigationPathResolver: NavigationPathResolver,
    private val trackedBannersStorage: HeaderTracker,
    errorResolver: ErrorResolver,
    private val adobeService: AdobeService
) : BaseErrorViewModel(errorResolver, adobeService) {
    /**
     * Each kind of click has its own writable stream. These streams are posted to only from inside
     * this class and are exposed below as plain LiveData, so observers can read them but cannot
     * post.
     */
    private val pageClicks = EventLiveData<String>()
    private val contentClicks = EventLiveData<Pair<String, IcIdData>>()
    private val broadcastClicks = EventLiveData<Pair<String, IcIdData>>()
    private val liveClicks = EventLiveData<Pair<String, IcIdData>>()
    private val episodeClicks = EventLiveData<Pair<String, IcIdData>>()
    private val entityClicks = EventLiveData<Pair<Entity, IcIdData>>()
    private val fallbackClicks = EventLiveData<Pair<String, IcIdData>>()
    private val moreVideosClicks =
        EventLiveData<Pair<Entity.MoreVideosEntity, IcIdData>>()
    private val channelClicks = EventLiveData<Pair<String, IcIdData>>()
    private val unavailableEvents = EventLiveData<Unit>()
    private val resetEvents = EventLiveData<Unit>()

    val pageLiveData: LiveData<String> = pageClicks
    val contentLiveData: LiveData<Pair<String, IcIdData>> = contentClicks
    val broadcastLiveData: LiveData<Pair<String, IcIdData>> = broadcastClicks
    val liveLiveData: LiveData<Pair<String, IcIdData>> = liveClicks
    val episodeLiveData: LiveData<Pair<String, IcIdData>> = episodeClicks
    val entityLiveData: LiveData<Pair<Entity, IcIdData>> = entityClicks
    val fallbackLiveData: LiveData<Pair<String, IcIdData>> = fallbackClicks
    val moreVideosLiveData: LiveData<Pair<Entity.MoreVideosEntity, IcIdData>> = moreVideosClicks
    val channelLiveData: LiveData<Pair<String, IcIdData>> = channelClicks
    val unavailableLiveData: LiveData<Unit> = unavailableEvents
    val resetLiveData: LiveData<Unit> = resetEvents

    /**
     * Public so subclasses can add their subscriptions; onClearRequested clears them.
     */
    val disposables = CompositeDisposable()

    /**
     * The when stops at the first type check that matches; an item of none of these types, null
     * included, is ignored.
     */
    open fun onItemClicked(item: Any?, icIdData: IcIdData) {
        when (item) {
            is Page -> {
                handlePageItem(item.path, icIdData)
            }

            is Entity.Broadcast -> {
                sendBroadcastClick(item.common.guid, icIdData)
            }

            is Entity.MoreVideosEntity -> {
                handleMoreVideos(item, icIdData)
            }

            is Entity -> {
                // Live entities go through the availability checks in handleEntity; any other
                // entity is posted unchanged on entityLiveData.
                if (item.isLive) {
                    handleEntity(item, icIdData)
                } else {
                    sendEntityClick(item, icIdData)
                }
            }
        }
    }

    /**
     * Entry point for raw link strings; unlike the Page branch, these go through the full path
     * router.
     */
    fun onItemClicked(path: String, icIdData: IcIdData = IcIdData()) {
        handleItemPathClick(path, icIdData)
    }

    private fun handlePageItem(path: String, icIdData: IcIdData) {
        // An empty path is dropped without tracking or posting.
        if (path.isNotEmpty()) {
            if (navigationPathResolver.isNavigationPath(path)) {
                adobeService.trackForced(
                    path,
                    AdobeDataMapper.toMap(icIdData)
                )
                pageClicks.post(path)
            } else {
                // Matches "/c/" anywhere in the path, so both "/c/news" and "/shows/c/x" go to the
                // channel stream.
                if (path.contains("/c/")) {
                    channelClicks.post(path to icIdData)
                } else {
                    contentClicks.post(path to icIdData)
                }
            }
        }
    }

    private fun handleItemPathClick(path: String, icIdData: IcIdData = IcIdData()) {
        val cleanPath = Uri.parse(path).path.orEmpty()
            .replace("https://media.example/", "")
        if (cleanPath.isNotEmpty()) {
            // The checks run in order and stop at the first match. This is a prefix test, so
            // "/livestream" also counts as live. Live, content and fallback posts use a fresh
            // IcIdData, and only channel clicks keep the caller's tracking data.
            if (cleanPath.startsWith("/live")) {
                liveClicks.post(cleanPath to IcIdData())
            } else if (cleanPath.startsWith("/c/")) {
                channelClicks.post(cleanPath to icIdData)
            } else if (cleanPath.startsWith("/programmer")) {
                handleProgrammeLink(cleanPath)
            } else if (
                cleanPath.containsAnyBlockedPart() ||
                cleanPath == "/film" ||
                cleanPath == "/sport" ||
                cleanPath == "/nyheder" ||
                cleanPath == "/boern" ||
                cleanPath.startsWith("/vinter-ol")
            ) {
                contentClicks.post(cleanPath to IcIdData())
            } else {
                fallbackClicks.post(cleanPath to IcIdData())
            }
        }
    }

    private fun handleProgrammeLink(cleanPath: String) {
        // Only these exact category paths open as content; any other path here, such as
        // "/programmer/comedy/x", goes to the fallback stream.
        when (cleanPath) {
            "/programmer/comedy",
            "/programmer/dokumentar",
            "/programmer/underholdning",
            "/programmer/magasiner",
            "/programmer/serier",
            "/programmer/livsstil",
            "/programmer/rejser-eventyr",
            "/programmer/reality" -> contentClicks.post(cleanPath to IcIdData())

            else -> fallbackClicks.post(cleanPath to IcIdData())
        }
    }

    private fun handleEntity(entity: Entity, icIdData: IcIdData) {
        // Something available now, or judged playable from its referred data, opens as a
        // broadcast.
        if (
            entity.isAvailableNow() ||
            isBroadcastPlayable(entity)
        ) {
            handleEventEntity(entity, icIdData)
        } else if (entity is Entity.Event && entity.common.type == EntityType.EPISODE) {
            handleEpisode(entity.common.guid, icIdData)
        } else {
            if (!entity.isAvailableNow()) {
                unavailableEvents.post(Unit)
            } else {
                if (entity.common.type == EntityType.EPISODE) {
                    handleEpisode(entity.common.guid, icIdData)
                } else {
                    unavailableEvents.post(Unit)
                }
            }
        }
    }

    private fun isBroadcastPlayable(entity: Entity): Boolean {
        // Builds a broadcast from the referred data under the entity's id, or uses
        // Entity.Broadcast.empty when there is no referred data. It returns false when
        // BroadcastFilter.isPlayableBroadcast accepts that broadcast, and otherwise asks
        // isPlayableOrLive.
        val anyEntity = entity.common.referred?.let {
            it.createBroadcast(entity.common.id)
        } ?: Entity.Broadcast.empty
        return if (BroadcastFilter.isPlayableBroadcast(anyEntity)) {
            false
        } else {
            entity.isPlayableOrLive()
        }
    }

    private fun isEpgPlayable(entity: EpgViewData): Boolean {
        // Returns false when BroadcastFilter.isPlayableGuid matches, and only otherwise asks
        // isLive.
        return if (BroadcastFilter.isPlayableGuid(entity.contentProviderGuid)) {
            false
        } else {
            entity.isLiveEpg()
        }
    }

    private fun handleEventEntity(entity: Entity, icIdData: IcIdData) {
        // An Event plays its own nested broadcast, tagged with teaserType "BROADCAST". Any other
        // entity plays a broadcast built from its referred data; with no referred data, nothing is
        // posted.
        if (entity is Entity.Event) {
            sendBroadcastClick(
                entity.broadcast.common.guid,
                icIdData.copy(teaserType = "BROADCAST")
            )
        } else {
            entity.common.referred?.let {
                sendBroadcastClick(
                    it.createBroadcast(
                        entity.common.id
                    ).common.guid,
                    icIdData
                )
            }
        }
    }

    private fun handleMoreVideos(moreVideos: Entity.MoreVideosEntity, icIdData: IcIdData) {
        // A non-empty link is routed like a raw path click; with no link, the entity itself is
        // posted.
        if (moreVideos.link.isNotEmpty()) {
            handleItemPathClick(moreVideos.link, icIdData)
        } else {
            moreVideosClicks.post(moreVideos to icIdData)
        }
    }

    private fun handleTeaserPage(path: String) {
        // Reached only after hasTeaserPage finds a match, so the lookup succeeds. The path is
        // routed with a default IcIdData.
        ContentProviderPages.INSTANCE.teaserPages
            .firstOrNull { it.path == path }?.let { handleItemPathClick(it.path) }
    }

    private fun handleEpisode(id: String, icIdData: IcIdData) {
        episodeClicks.post(id to icIdData)
    }

    private fun sendBroadcastClick(guid: String, icIdData: IcIdData) {
        broadcastClicks.post(guid to icIdData)
    }

    private fun sendEntityClick(entity: Entity, icIdData: IcIdData) {
        entityClicks.post(entity to icIdData)
    }

    private fun hasTeaserPage(path: String) =
        ContentProviderPages.INSTANCE.teaserPages.any { teaserPage ->
            teaserPage.path == path
        }

    /**
     * An on-air or playable row opens its contentProviderGuid as a broadcast. Otherwise a row with
     * VOD opens as an episode under its own guid, a different id, and any other row posts
     * unavailable.
     */
    fun onEpgClicked(epg: EpgViewData, icIdData: IcIdData) {
        if (epg.isOnAir() || isEpgPlayable(epg)) {
            sendBroadcastClick(
                epg.contentProviderGuid,
                icIdData.copy(teaserType = "BROADCAST")
            )
        } else if (epg.hasVod) {
            handleEpisode(epg.guid, icIdData)
        } else {
            unavailableEvents.post(Unit)
        }
    }

    fun onDeckClicked(deck: Deck) {
        // Every deck click is tracked first, before routing, whatever the path turns out to be.
        adobeService.trackPromoBannerClick(deck.content.trackingId)

        val path = deck.content.link.path
        // Unlike handlePageItem, this has no empty-path guard and no forced Adobe page tracking.
        if (navigationPathResolver.isNavigationPath(path)) {
            if (hasTeaserPage(path)) {
                handleTeaserPage(path)
            } else {
                pageClicks.post(path)
            }
        } else {
            handleItemPathClick(path)
        }
    }

    fun onDeckFollowToggled(deck: Deck) {
        // Check-then-add means each trackingId sends at most one impression while HeaderTracker
        // keeps it.
        if (!trackedBannersStorage.containsHeader(deck.content.trackingId)) {
            trackedBannersStorage.addHeader(deck.content.trackingId)
            adobeService.trackPromoBannerImpression(deck.content.trackingId)
        }
    }

    fun onClearRequested() {
        // CompositeDisposable.clear disposes the current subscriptions but leaves the container
        // usable for new ones, and only then posts reset.
        disposables.clear()
        resetEvents.post(Unit)
    }
}
