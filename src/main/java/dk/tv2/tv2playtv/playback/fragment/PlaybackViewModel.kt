/*
 * Turns a content guid into playback requests and one-shot UI events for the playback screen.
 * loadEntity fetches the entity on the main-thread scheduler, applies saved progress to episodes
 * and passes it to startEntity. startEntity either shows a series or works out a start position
 * and initiation type, then emits an OvpRequest through streamUrl. After playback starts, related
 * episodes, the season list and the next episode are loaded, and page views are tracked with
 * AdobeService. The current entity, nextEpisode and a few flags are shared state, so loadEntity
 * must run before the overlay, release, pause and next-episode callbacks can act on an entity.
 */
package dk.tv2.tv2playtv.playback.fragment

import ads.AdInfo
import androidx.lifecycle.LiveData
import dk.tv2.play.adobe.AdobeService
import dk.tv2.play.featureflag.FeatureFlagProvider
import dk.tv2.player.core.PlayerInitiationType
import dk.tv2.player.ovp.OvpRequest
import dk.tv2.tv2playtv.apollo.entity.entity.Entity
import dk.tv2.tv2playtv.apollo.entity.entity.Progress
import dk.tv2.tv2playtv.apollo.entity.entity.TeaserPlaybackState
import dk.tv2.tv2playtv.data.error.ErrorDetails
import dk.tv2.tv2playtv.data.error.ErrorResolver
import dk.tv2.tv2playtv.utils.datastore.profile.ProfileManager
import dk.tv2.tv2playtv.utils.icid.IcIdData
import app.tv.episodes.EpisodeRepository
import app.lanmevel.indexNumber
import app.lanmevel.programProgress
import app.lanmevel.isNearlyComplete
import app.format.BitrateFormatter
import app.guid.GuidFetcher
import icid.episodeIcId
import icid.seriesIcId
import icid.toPageParams
import icid.toParams
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import app.livedata.EventLiveData
import logging.ErrorLogger
import login.LoginFacade
import app.ads.EntityFetcher
import app.ads.PauseAdRepository
import app.ads.PauseAdResponse
import app.player.progress.CountdownListener
import ad.Ad
import app.playback.cache.ProgressTracker
import app.content.PlaybackViewModel as BasePlaybackViewModel
import app.di.MainThread
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import app.vod.EpisodeLookup
import java.util.concurrent.TimeUnit

/**
 * Each event is kept in a private EventLiveData and exposed only as read-only LiveData. The player
 * reports position changes and countdown callbacks back into this class.
 */
@HiltViewModel
class PlaybackViewModel @Inject constructor(
    @MainThread private val scheduler: Scheduler,
    errorResolver: ErrorResolver,
    private val adobeService: AdobeService,
    private val episodeProgressHolder: ProgressTracker,
    private val entityUseCase: GuidFetcher,
    private val relatedEntitiesUseCase: EpisodeRepository,
    private val nextEpisodeUseCase: EpisodeLookup,
    private val adUseCase: EntityFetcher,
    private val pauseAdUseCase: PauseAdRepository,
    sizeFormatter: BitrateFormatter,
    profileManager: ProfileManager,
    loginProvider: LoginFacade
) : BasePlaybackViewModel(
    errorResolver,
    adobeService,
    sizeFormatter,
    profileManager,
    loginProvider
), CountdownListener {

    /**
     * Last entity passed to startEntity or playEpisode, including series. The overlay, release,
     * pause, error and position callbacks read it, and it stays null until the first load
     * succeeds.
     */
    private var entity: Entity? = null
    /**
     * Kept so that playEpisode can reuse its path when it builds tracking params for later
     * episodes.
     */
    private var adobeData: IcIdData? = null

    /**
     * Set to the autoplay flag of the entity last loaded through loadEntity. It is not reset by
     * playEpisode or startEntity, so it can still be true while a later entity that has no
     * autoplay is started.
     */
    private var overrideAutoplay = false
    /**
     * Filled in only by loadNextEpisode and cleared on lookup failures. It decides whether the end
     * card or the countdown is shown, and whether playNextEpisode has anything to play.
     */
    private var nextEpisode: Entity? = null
    /**
     * Turns the initiation type into WATCH_NEWEST. It is cleared only at the end of startOrResume,
     * so a start through the autoplay branch keeps it set.
     */
    private var watchNewest = false
    /**
     * Stops the end card or countdown event from repeating on every position tick while the
     * remaining time stays under the threshold.
     */
    private var isEndCardShown = false
    /**
     * Starts out already disposed, so the first dispose in loadPauseAd, onStop2 or onCleared does
     * nothing.
     */
    private var pauseAdDisposable = Disposable.disposed()

    private val entityLoaded = EventLiveData<Unit>()
    private val overlayDismissed = EventLiveData<Unit>()
    private val playerReady = EventLiveData<Unit>()
    private val completed = EventLiveData<Unit>()
    private val showEndCard = EventLiveData<Unit>()
    private val countdown = EventLiveData<Unit>()
    private val hideCountdown = EventLiveData<Unit>()
    private val showSeries = EventLiveData<Entity.Vod.Series>()
    private val showCountdown = EventLiveData<Entity.Vod.Episode>()
    private val streamInfo = EventLiveData<Triple<String?, String?, Int?>>()
    private val streamUrl = EventLiveData<OvpRequest>()
    private val relatedContent = EventLiveData<List<Entity>>()
    private val currentEpisode = EventLiveData<NextVideoItem>()
    private val indexWindow = EventLiveData<Pair<List<Entity>, Int>>()
    private val prerollAdResponse = EventLiveData<PauseAdResponse>()
    private val hidePauseAd = EventLiveData<Unit>()
    private val playerState = EventLiveData<Int>()
    private val playing = EventLiveData<Boolean>()

    val entityLoadedLiveData: LiveData<Unit> = entityLoaded
    val overlayDismissedLiveData: LiveData<Unit> = overlayDismissed
    val playerReadyLiveData: LiveData<Unit> = playerReady
    val completedLiveData: LiveData<Unit> = completed
    val showEndCardLiveData: LiveData<Unit> = showEndCard
    val countdownLiveData: LiveData<Unit> = countdown
    val hideCountdownLiveData: LiveData<Unit> = hideCountdown
    val showSeriesLiveData: LiveData<Entity.Vod.Series> = showSeries
    val showCountdownLiveData: LiveData<Entity.Vod.Episode> = showCountdown
    val streamInfoLiveData: LiveData<Triple<String?, String?, Int?>> = streamInfo
    val streamUrlLiveData: LiveData<OvpRequest> = streamUrl
    val relatedContentLiveData: LiveData<List<Entity>> = relatedContent
    val currentEpisodeLiveData: LiveData<NextVideoItem> = currentEpisode
    val indexWindowLiveData: LiveData<Pair<List<Entity>, Int>> = indexWindow
    val prerollAdResponseLiveData: LiveData<PauseAdResponse> = prerollAdResponse
    val hidePauseAdLiveData: LiveData<Unit> = hidePauseAd
    val playerStateLiveData: LiveData<Int> = playerState
    val playingLiveData: LiveData<Boolean> = playing

    /**
     * Only the fresh-start path in startOrResume uses this; resumed or autoplay starts keep their
     * own types.
     */
    private fun resolveInitiationType(type: PlayerInitiationType): PlayerInitiationType =
        if (watchNewest) PlayerInitiationType.WATCH_NEWEST else type

    private fun PlayerInitiationType.isNextPlayAction(): Boolean =
        this == PlayerInitiationType.MANUAL_NEXT || this == PlayerInitiationType.AUTO_NEXT

    private fun startEntityPlayback(
        entity: Entity,
        playerInitiationType: PlayerInitiationType
    ) {
        if (entity.common.autoplay) {
            // Progress is stored in seconds and the player takes milliseconds, so a position of 90
            // becomes 90000. With no progress it becomes 0.
            val position = TimeUnit.SECONDS.toMillis(entity.programProgress?.position?.toLong() ?: 0L)
            // Next-episode playback always starts from the beginning
            startPlaybackRequest(
                entity,
                if (playerInitiationType.isNextPlayAction()) 0L else position,
                PlayerInitiationType.AUTO_PLAY
            )
        } else {
            startOrResume(entity, playerInitiationType)
        }
        // Runs after the stream request, so related content loads in parallel with playback.
        // playerReady is emitted here a second time, after the one from startPlaybackRequest.
        loadRelatedEntities(entity)
        playerReady.value = Unit
        streamInfo.value = Triple(entity.common.presentationTitle, entity.common.presentationSubtitle, entity.indexNumber)
    }

    private fun startOrResume(
        entity: Entity,
        playerInitiationType: PlayerInitiationType
    ) {
        // Next-episode actions ignore saved progress, so they fall through to a fresh start at 0.
        val itemProgress =
            if (playerInitiationType.isNextPlayAction()) null else entity.programProgress
        if (itemProgress != null && itemProgress.position > 0) {
            // Saved progress exists here. When the flag is set, a WATCH_AGAIN entity restarts from
            // 0 as START_OVER, and any other entity resumes at its saved position.
            if (overrideAutoplay) {
                if (isWatchAgain(entity)) {
                    startPlaybackRequest(entity, 0L, PlayerInitiationType.START_OVER)
                } else {
                    startPlaybackRequest(
                        entity,
                        TimeUnit.SECONDS.toMillis(itemProgress.position.toLong()),
                        PlayerInitiationType.CONTINUE
                    )
                }
            } else {
                autoPlayOrContinue(entity, itemProgress)
            }
        } else {
            startPlaybackRequest(entity, playerInitiationType = resolveInitiationType(playerInitiationType))
        }
        watchNewest = false
    }

    private fun autoPlayOrContinue(
        entity: Entity,
        itemProgress: Progress
    ) {
        // An almost finished item restarts from 0 as AUTO_PLAY; otherwise it resumes, for example
        // 120 s gives 120000 ms with CONTINUE.
        if (itemProgress.isNearlyComplete()) {
            startPlaybackRequest(
                entity,
                0L, PlayerInitiationType.AUTO_PLAY
            )
        } else {
            startPlaybackRequest(
                entity,
                TimeUnit.SECONDS.toMillis(itemProgress.position.toLong()),
                PlayerInitiationType.CONTINUE
            )
        }
    }

    private fun startPlaybackRequest(
        entity: Entity,
        position: Long = 0L,
        playerInitiationType: PlayerInitiationType
    ) {
        playing.value = true
        // The third constructor argument is always false here.
        streamUrl.value = OvpRequest(entity.common.guid, position, false, playerInitiationType)
        playerReady.value = Unit
    }

    private fun loadRelatedEntities(entity: Entity) {
        // On failure nextEpisode is cleared as well, so a stale next episode from an earlier
        // entity cannot drive the end card.
        relatedEntitiesUseCase.fetchEpisodesFor(entity)
            .subscribeMaybeWithHandler(
                {
                    relatedContent.value = it
                    // The season list and the next episode are only requested after related
                    // content loads, and only for episodes.
                    loadEpisodeExtras(entity)
                },
                {
                    nextEpisode = null
                    relatedContent.value = emptyList()
                }
            )
    }

    private fun loadEpisodeExtras(entity: Entity) {
        if (entity is Entity.Vod.Episode) {
            loadEpisodeList(entity)
            loadNextEpisode(entity)
        }
    }

    private fun loadNextEpisode(entity: Entity) {
        // The lookup uses the current episode's guid. Its result is also published as the current
        // episode item.
        nextEpisodeUseCase.fetchFirstEpisode(entity.common.guid)
            .subscribeMaybeWithHandler(
                {
                    currentEpisode.value = NextVideoItem(it)
                    nextEpisode = it
                },
                { nextEpisode = null }
            )
    }

    private fun loadEpisodeList(episode: Entity.Vod.Episode) {
        relatedEntitiesUseCase.fetchSeasonEpisodes(episode)
            .map { mapEpisodesWithProgress(it) }
            .subscribeMaybeWithHandler(
                { episodes ->
                    val index = episodes.indexOfFirst { it.common.guid == episode.common.guid }
                    indexWindow.value = episodes to index
                },
                {
                    indexWindow.value = emptyList<Entity>() to 0
                }
            )
    }

    /**
     * Non-episode entries pass through unchanged; episodes get their tracked progress applied.
     */
    private fun mapEpisodesWithProgress(data: List<Entity>): List<Entity> =
        data.map {
            if (it is Entity.Vod.Episode) {
                episodeProgressHolder.applyProgress(it)
            } else {
                it
            }
        }

    /**
     * Tracking happens only when the caller asks for an entry.
     */
    private fun trackIcId(data: IcIdData, entity: Entity, addEntry: Boolean) {
        if (addEntry) {
            trackEntity(entity, toParams(data))
        }
    }

    /**
     * Dismisses the overlay before asking the view to show the series.
     */
    private fun showSeries(episode: Entity.Vod.Series) {
        overlayDismissed.value = Unit
        showSeries.value = episode
    }

    override fun onOverlayDismissed() {
        overlayDismissed.value = Unit
    }

    override fun onOverlayAction() {
        // Restarts the stored entity as CONTINUE; it does nothing if no entity has loaded yet.
        entity?.let {
            startEntity(it, PlayerInitiationType.CONTINUE)
        }
    }

    /**
     * Both flags are stored before the fetch, so they are in place when the result calls
     * setCurrentEntity. Errors are only logged and no entity is set.
     */
    fun loadEntity(guid: String, adobeData: IcIdData?, watchNewest: Boolean, addEntry: Boolean) {
        this.adobeData = adobeData
        this.watchNewest = watchNewest
        entityUseCase.fetchByGuid(guid)
            .observeOn(scheduler)
            .subscribeMaybeWithHandler(
                { newEntity ->
                    entity = newEntity
                    overrideAutoplay = newEntity.common.autoplay
                    setCurrentEntity(newEntity)
                    adobeData?.let {
                        trackIcId(it, newEntity, addEntry)
                    }
                }
            ) { cause -> ErrorLogger.log(cause) }
    }

    private fun setCurrentEntity(newEntity: Entity) {
        // Progress is applied again on every call, so a restart through releasePlayer picks up the
        // latest recorded position.
        val currentEntity = if (newEntity is Entity.Vod.Episode) {
            episodeProgressHolder.applyProgress(newEntity)
        } else {
            newEntity
        }
        entityLoaded.value = Unit
        startEntity(currentEntity, PlayerInitiationType.MANUAL)
    }

    override fun releasePlayer() {
        // No entity dismisses the overlay. A playable entity restarts from its tracked progress as
        // MANUAL, and any other entity publishes player state 3.
        val entity = entity
        if (entity != null) {
            if (canPlayEntity(entity)) {
                setCurrentEntity(entity)
            } else {
                playerState.value = 3
            }
        } else {
            overlayDismissed.value = Unit
        }
    }

    fun playEpisode(
        entity: Entity,
        initiationType: PlayerInitiationType,
        windowItemIndex: Int
    ) {
        // Only episodes are tracked and played, but any entity passed in still replaces the stored
        // one. The window index is sent as the entity number, and the path comes from the stored
        // IcIdData or is empty.
        if (entity is Entity.Vod.Episode) {
            val adobeData = episodeIcId(
                entity.common.presentationTitle,
                entity.common.type.value
            )
            trackEntity(
                entity,
                toPageParams(
                    adobeData.copy(
                        path = this.adobeData?.path.orEmpty(),
                        entityNumber = windowItemIndex
                    )
                )
            )

            startEntityPlayback(entity, initiationType)
        }
        this.entity = entity
    }

    private fun trackEntity(entity: Entity, params: Map<String, String>) {
        // Entities that are not episodes are tracked with season number -1.
        val seasonNumber = if (entity is Entity.Vod.Episode) entity.seasonNumber else -1
        adobeService.trackWebPageView(
            entity.common.references.web,
            seasonNumber,
            entity.common.guid,
            entity.common.type.value,
            params
        )
    }

    fun startEntity(
        entity: Entity,
        initiationType: PlayerInitiationType,
        windowItemIndex: Int = 0
    ) {
        // The series path is read from this.entity before the assignment at the end, so it is the
        // web reference of the entity that was current before this call.
        if (entity is Entity.Vod.Series) {
            val adobeData = seriesIcId(entity.common.presentationTitle)
            trackEntity(
                entity,
                toPageParams(
                    adobeData.copy(
                        path = this.entity?.common?.references?.web.orEmpty(),
                        entityNumber = windowItemIndex
                    )
                )
            )
            showSeries(entity)
        } else {
            startEntityPlayback(entity, initiationType)
        }
        this.entity = entity
    }

    private fun loadPauseAd(entity: Entity) {
        if (FeatureFlagProvider.isFeatureEnabled("enableAdsOnPause")) {
            // Disposing first keeps only one pause-ad request alive when pause is pressed several
            // times.
            pauseAdDisposable.dispose()
            pauseAdDisposable = adUseCase.fetchEntity(entity.common.guid)
                .flatMap { prerollAd -> createPrerollAd(prerollAd as Ad, entity) }
                .subscribe({ pauseAdResponse ->
                    if (pauseAdResponse != PauseAdResponse.empty() &&
                        pauseAdResponse.adImageEntry.width > 0 &&
                        pauseAdResponse.adImageEntry.height > 0
                    ) {
                        prerollAdResponse.value = pauseAdResponse
                    }
                }, { ErrorLogger.log(it) })
        }
    }

    fun onPause() {
        // A pause ad is requested only when an entity is loaded; the playing state is cleared
        // either way.
        entity?.let { loadPauseAd(it) }
        playing.value = false
        setPlaying(false)
    }

    fun onStop2() {
        // Cancels any pause-ad request still in flight, hides a shown ad and signals completion to
        // the view.
        pauseAdDisposable.dispose()
        hidePauseAd.value = Unit
        playing.value = false
        completed.value = Unit
        setPlaying(false)
    }

    fun onError(error: Throwable) {
        // Error details are built from the stored entity, which may be null.
        handleError(
            error,
            ErrorDetails.from(this.entity)
        )
    }

    fun onAdStarted() {
        setPlaying(true)
        playing.value = true
    }

    fun onAdCompleted(adInfo: AdInfo) {
        // Re-emits the ready and loaded events so the view can return to content after the ad.
        playerReady.value = Unit
        entityLoaded.value = Unit
        playing.value = false
        setPlaying(false)
    }

    fun playPauseAd(pauseAd: PauseAdResponse) {
        // Reports the impression of the ad that was shown; the result is not observed.
        pauseAdUseCase.reportImpression(pauseAd.impressionUrl).subscribe()
    }

    // A pause ad is only requested when a preroll ad url is present; the request times out after one second
    private fun createPrerollAd(
        ad: Ad,
        entity: Entity
    ): Single<PauseAdResponse> =
        if (ad.url.isNotEmpty()) {
            pauseAdUseCase.loadPauseAd(entity).timeout(1L, TimeUnit.SECONDS)
        } else {
            // Never emits, so no pause ad is published and nothing is logged; the subscription
            // stays open until pauseAdDisposable is disposed by the next pause, in onStop or cleanUp.
            Single.never()
        }

    /**
     * Uses the plain title rather than the presentation title, and returns null before any entity
     * loads.
     */
    override fun getMediaTitle(): String? = entity?.common?.title

    override fun onPositionChanged(position: Long, duration: Long) {
        val entity = this.entity
        if (entity is Entity.Vod.Episode) {
            // For episodes, each position tick records progress and publishes the result.
            val progress = episodeProgressHolder.recordProgress(entity, position, duration)
            showCountdown.value = progress
        }
        // toSeconds truncates, so 30999 ms left counts as 30 s and is inside the threshold. For
        // example, duration 600000 and position 575000 give 25 s left, which shows the end card
        // when a next episode exists; seeking back to 500000 gives 100 s and hides it again.
        val remaining = TimeUnit.MILLISECONDS.toSeconds(duration - position)
        // Shows the end card or countdown once 30 seconds or less remain, and hides it again when seeking back
        if (!isEndCardShown) {
            val visibilityThresholdInSeconds = 30L
            if (remaining <= visibilityThresholdInSeconds) {
                isEndCardShown = true
                if (nextEpisode != null) {
                    showEndCard.value = Unit
                } else {
                    countdown.value = Unit
                }
            }
        } else if (remaining > 30L) {
            isEndCardShown = false
            hideCountdown.value = Unit
        }
    }

    override fun onCleared() {
        // The pending pause-ad request is disposed before the base class clears its own state.
        pauseAdDisposable.dispose()
        super.onCleared()
    }

    private fun isWatchAgain(entity: Entity) =
        (entity as? Entity.Vod)?.entityDetails?.playbackState == TeaserPlaybackState.WATCH_AGAIN

    companion object

    /**
     * AUTO_NEXT makes startOrResume ignore saved progress, so the next episode starts from 0.
     * Without one, the overlay is dismissed instead.
     */
    fun playNextEpisode() {
        val episode = nextEpisode
        if (episode != null) {
            startEntity(episode, PlayerInitiationType.AUTO_NEXT)
        } else {
            overlayDismissed.value = Unit
        }
    }
}
