/*
 * Drives live TV playback: it loads a broadcast from the saved path or guid, then publishes player
 * requests, popups, EPG details, list state and control visibility through private single-event
 * fields that the screen observes through the read-only views at the end. currentBroadcast is the
 * shared state. Loading or selectBroadcast sets it, and reload, start over, VOD requests and the
 * countdown read it. The start-over feature flag decides whether reload and retry refresh the
 * broadcast list or run a countdown over the current EPG entry. Two timers on the given scheduler
 * hide the controls and end the countdown, and reset cancels both and forgets the broadcast.
 */
package dk.tv2.tv2playtv.live.play.fragment

import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import be.LoginProvider
import dk.tv2.play.adobe.AdobeService
import dk.tv2.player.core.PlayerInitiationType
import dk.tv2.player.ovp.OvpRequest
import dk.tv2.tv2playtv.apollo.entity.entity.Entity
import dk.tv2.tv2playtv.apollo.entity.entity.EntityType
import dk.tv2.tv2playtv.apollo.entity.entity.Epg
import dk.tv2.tv2playtv.data.error.ErrorResolver
import dk.tv2.tv2playtv.utils.datastore.profile.ProfileManager
import dk.tv2.tv2playtv.utils.extension.toVodEntity
import dk.tv2.tv2playtv.utils.icid.IcIdData
import dk.tv2.tv2playtv.utils.livedata.SingleLiveData
import eg.SizeFormatter
import eg.TimeFormatter
import fg.IcIdMapper
import fh.RxObservable
import fh.Scheduler
import gh.DisposableContainer
import io.reactivex.rxjava3.disposables.Disposable
import java.util.concurrent.TimeUnit
import ne.StartOverFeatureFlagProvider
import od.LiveBroadcastsUseCase
import pd.EntityByPathUseCase
import pd.EntityUseCase
import pg.BroadcastPopupPolicy
import sc.SystemClock
import uf.BasePlaybackViewModel
import vd.PopupChannelUseCase

class LivePlaybackViewModel(
    adobeService: AdobeService,
    private val scheduler: Scheduler,
    private val timeProvider: SystemClock,
    livePlaybackTimeFormatter: TimeFormatter,
    private val popupChannelUseCase: PopupChannelUseCase,
    private val liveBroadcastsUseCase: LiveBroadcastsUseCase,
    private val entityByPathUseCase: EntityByPathUseCase,
    private val startOverFeatureFlagProvider: StartOverFeatureFlagProvider,
    private val entityUseCase: EntityUseCase,
    savedStateHandle: SavedStateHandle,
    errorResolver: ErrorResolver,
    sizeFormatter: SizeFormatter,
    profileManager: ProfileManager,
    loginProvider: LoginProvider,
) : BasePlaybackViewModel(
    errorResolver,
    adobeService,
    sizeFormatter,
    profileManager,
    loginProvider,
) {

    companion object {
        /**
         * Seconds before the countdown passes Unit to countdownEnded and refreshes the broadcast
         * list.
         */
        private const val COUNTDOWN_DIALOG_DURATION_SECONDS = 5L
        /**
         * Idle seconds before the controls hide; each startHideControlsTimer call restarts this
         * delay.
         */
        private const val CONTROLS_AUTO_HIDE_DELAY_SECONDS = 5L
        /**
         * Page name given to adobeService.trackPage by both tracking methods.
         */
        private const val PAGE_LIVE = "/live"
    }

    private val timeFormatter: TimeFormatter = livePlaybackTimeFormatter
    private val adobeService: AdobeService = adobeService

    private val disposables = DisposableContainer()

    /**
     * An IcIdData built with its defaults stands in when none was saved, so icId is never null.
     */
    private val icId: IcIdData = savedStateHandle["key.icid"] ?: IcIdData()
    /**
     * When both a path and a guid were saved, loadCurrentBroadcast uses the path; when neither was
     * saved, nothing is loaded.
     */
    private val broadcastPath: String? = savedStateHandle["key.broadcast_path"]
    private var broadcastGuid: String? = savedStateHandle["key.broadcast_guid"]

    /**
     * Null before loading finishes, after a non-broadcast entity is returned and after reset.
     * While it is null, reload reports not live and start over, VOD and countdown calls do
     * nothing.
     */
    private var currentBroadcast: Entity.Broadcast? = null

    /**
     * Starts as an already disposed handle, so the first dispose in startHideControlsTimer has
     * nothing to cancel.
     */
    private var hideControlsTimer: Disposable = Disposable.disposed()
    /**
     * Holds countdown timers; retryCountdown starts a new countdown only while size() is below 1.
     */
    private var countdownDisposables = DisposableContainer()

    private var controlsShown: Boolean = true
    /**
     * Set by setSelectedBroadcast and playBroadcastAutomatically; loadBroadcasts looks it up in
     * each fetched list.
     */
    private var selectedBroadcastId: String = ""

    private val popupBroadcast = SingleLiveData<Entity.Broadcast>()
    private val countdownEnded = SingleLiveData<Unit>()
    private val refreshTrigger = SingleLiveData<Unit>()
    private val playbackEvent = SingleLiveData<Unit>()
    private val channelChanged = SingleLiveData<Unit>()
    private val notLiveEvent = SingleLiveData<Unit>()
    private val playStarted = SingleLiveData<Unit>()
    /**
     * Holds the program title, the start to end time text and the channel logo, built in
     * publishEpgInfo.
     */
    private val epgInfo = SingleLiveData<Triple<String, String, String?>>()
    private val startOverRequest = SingleLiveData<OvpRequest>()
    /**
     * Holds the selected index, the fetched list and the saved icId.
     */
    private val broadcastListState =
        SingleLiveData<Triple<Int, List<Entity.Broadcast>, IcIdData>>()
    /**
     * Holds the entity to play and the saved icId; requestVodPlayback always sets the flag to
     * true.
     */
    private val vodRequest = SingleLiveData<Triple<Entity, IcIdData, Boolean>>()
    private val epgUpdate = SingleLiveData<Epg>()
    private val controlsVisibility = SingleLiveData<Boolean>()
    private val playerRequest = SingleLiveData<OvpRequest>()
    private val broadcastInfo = SingleLiveData<String>()

    override fun loadContent() {
        loadCurrentBroadcast()
    }

    /**
     * Reads the first EPG entry, which is not necessarily the one airing now; the result is null
     * without a broadcast or without EPG entries.
     */
    override fun getContentTitle(): String? = currentBroadcast?.epgs?.getOrNull(0)?.title

    override fun onPlaybackStopped() {
        controlsVisibility.j(false)
        notLiveEvent.j(Unit)
    }

    override fun reload() {
        // A live broadcast restarts with AUTO_PLAY. Before that, the list is refreshed when the
        // flag is on, or the EPG is checked for a countdown when it is off. A missing or no longer
        // live broadcast only reports not live.
        currentBroadcast?.let { broadcast ->
            if (isLive(broadcast)) {
                if (startOverFeatureFlagProvider.isEnabled()) {
                    refreshBroadcasts()
                } else {
                    checkEpgAndCountdown(broadcast)
                }
                playBroadcast(broadcast, PlayerInitiationType.AUTO_PLAY)
            } else {
                notLiveEvent.j(Unit)
            }
        } ?: notLiveEvent.j(Unit)
    }

    fun loadCurrentBroadcast() {
        broadcastPath?.let { loadBroadcastByPath(it) }
            ?: broadcastGuid?.let { loadBroadcastByGuid(it) }
    }

    /**
     * After this, reload reports not live until a broadcast is loaded or selected again.
     */
    fun reset() {
        disposables.dispose()
        hideControlsTimer.dispose()
        countdownDisposables.dispose()
        currentBroadcast = null
    }

    fun cancelCountdown() {
        countdownDisposables.dispose()
    }

    fun hideControls() {
        // The new visibility is published first and then handed to the base class through
        // onControlsVisibilityChanged; showControls follows the same order.
        controlsVisibility.j(false)
        onControlsVisibilityChanged(false)
    }

    fun showControls() {
        controlsVisibility.j(true)
        onControlsVisibilityChanged(true)
    }

    fun reportError(throwable: Throwable) {
        handleError(throwable)
    }

    fun setSelectedBroadcast(broadcast: Entity.Broadcast) {
        // Only stores the id; it takes effect at the next loadBroadcasts.
        selectedBroadcastId = broadcast.common.id
    }

    fun playStartOverToLive(fromSeekBar: Boolean) {
        // The initiation type records whether the seek bar or the button returned playback to the
        // live edge of currentBroadcast.
        val initiationType = if (fromSeekBar) {
            PlayerInitiationType.SEEK_START_OVER_TO_LIVE
        } else {
            PlayerInitiationType.BUTTON_START_OVER_TO_LIVE
        }

        currentBroadcast?.let {
            playBroadcast(it, initiationType)
        }
    }

    fun playStartOver(
        epg: Epg,
        fromSeekBar: Boolean
    ) {
        val initiationType = if (fromSeekBar) {
            PlayerInitiationType.SEEK_TO_START_OVER
        } else {
            PlayerInitiationType.BUTTON_TO_START_OVER
        }

        // Unlike live playback, this goes to startOverRequest, and the asset id is the guid chosen
        // by getCurrentProgramTitle, not the broadcast guid.
        startOverRequest.j(
            OvpRequest(
                assetId = getCurrentProgramTitle(epg),
                initiationType = initiationType,
            )
        )
    }

    fun requestCurrentEpgVod() {
        // Nothing is requested without a current broadcast, an EPG entry airing now, or a program
        // on that entry.
        currentBroadcast?.let { broadcast ->
            val epg = findCurrentEpg(broadcast.epgs)
            val currentProgram = epg?.program

            currentProgram?.let {
                requestVodPlayback(it.toVodEntity())
            }
        }
    }

    fun retryCountdown() {
        if (startOverFeatureFlagProvider.isEnabled()) {
            refreshBroadcasts()
        } else {
            // Skipping when a countdown is already held keeps repeated retries from stacking
            // timers.
            if (countdownDisposables.size() < 1) {
                currentBroadcast?.let { broadcast ->
                    checkEpgAndCountdown(broadcast)
                }
            }
        }
    }

    fun selectBroadcast(broadcast: Entity.Broadcast, icIdData: IcIdData) {
        // The hide timer restarts even when the same broadcast is chosen again, and that case
        // returns before any tracking or playback.
        startHideControlsTimer()

        if (currentBroadcast?.common?.id == broadcast.common.id) {
            return
        }

        // Tracking runs before currentBroadcast is replaced, which the title lookup in
        // withChannelSelectorIcId depends on.
        trackLivePage(withChannelSelectorIcId(icIdData, broadcast), broadcast)

        currentBroadcast = broadcast
        playBroadcast(broadcast, PlayerInitiationType.AUTO_PLAY)

        showPopupChannel(broadcast)

        findCurrentEpg(broadcast.epgs)?.let {
            epgUpdate.j(it)
        }

        channelChanged.j(Unit)
    }

    // The content title comes from the broadcast that was playing before the switch.
    private fun withChannelSelectorIcId(icIdData: IcIdData, broadcast: Entity.Broadcast): IcIdData {
        // The tracking id is written to the passed object itself, before the copy, so the caller's
        // IcIdData changes too.
        if (icIdData.trackingId.isEmpty()) {
            icIdData.trackingId = broadcast.common.trackingId
        }
        // The copy keeps the tracking id and every other field, and replaces only the content
        // title, source and source title.
        return icIdData.copy(
            contentTitle = currentBroadcast?.common?.references?.channelTitle ?: "",
            source = "channelselector",
            sourceTitle = "",
        )
    }

    fun requestVodPlayback(vodEntity: Entity) {
        vodRequest.j(Triple(vodEntity, icId, true))
    }

    private fun getStartOffsetSeconds(broadcast: Entity.Broadcast) =
        if (broadcast.common.schedule == null) {
            // Without a schedule, the end of the first EPG entry is used, or 0 when there are no
            // entries. With a schedule, endMillis of 90_000 gives 90. Any result of 0 or less
            // stops showPopupChannel.
            broadcast.epgs.firstOrNull()?.end ?: 0
        } else {
            TimeUnit.MILLISECONDS.toSeconds(broadcast.common.schedule!!.endMillis).toInt()
        }

    private fun indexOfBroadcast(selectedId: String?, broadcasts: List<Entity.Broadcast>?): Int {
        // Returns the first match's position; a null id, a null list or no match gives 0.
        return selectedId?.let { id ->
            broadcasts?.indexOfFirst { it.common.id == id }?.takeIf { it >= 0 }
        } ?: 0
    }

    private fun getCurrentProgramTitle(epg: Epg): String {
        // Sub programs are compared strictly against the current second, so at time 100 an entry
        // running from 50 to 150 matches but one ending at 100 does not. If none matches, the
        // result is an empty string. Without sub programs, the EPG entry's own guid is returned.
        return when {
            epg.subPrograms.isNotEmpty() -> {
                val currentTime = timeProvider.currentTimeSeconds()
                epg.subPrograms.find {
                    it.start < currentTime && it.end > currentTime
                }?.guid ?: ""
            }
            else -> epg.guid
        }
    }

    private fun loadBroadcastByGuid(guid: String) {
        observeSingle(
            entityUseCase.getEntity(guid)
        ) { entityData ->
            val broadcast = entityData as? Entity.Broadcast
            // Only a Broadcast result is used; any other entity type leaves currentBroadcast
            // unchanged and starts nothing.
            broadcast?.let {
                currentBroadcast = it
                playBroadcastAutomatically(it)
            }
        }
    }

    private fun loadBroadcastByPath(path: String) {
        observeSingle(
            entityByPathUseCase.getEntity(path)
        ) { entityData ->
            val broadcast = entityData as? Entity.Broadcast
            // Same handling as the guid path, with the entity resolved by path.
            broadcast?.let {
                currentBroadcast = it
                playBroadcastAutomatically(it)
            }
        }
    }

    private fun loadBroadcasts() {
        observeSingleWithError(
            liveBroadcastsUseCase.liveBroadcasts(),
            { broadcastList ->
                val index = indexOfBroadcast(selectedBroadcastId, broadcastList)
                // An id not found in the list falls back to index 0; an empty list has no broadcast
                // and so no current EPG.
                val broadcast = broadcastList.getOrNull(index)
                val currentEpg = broadcast?.let { findCurrentEpg(it.epgs) }

                // The list state is published before the EPG update for the selected broadcast.
                broadcastListState.j(Triple(index, broadcastList, icId))

                currentEpg?.let { epgUpdate.j(it) }
            },
            {
                // Load errors are ignored.
            }
        )
    }

    private fun playBroadcast(
        broadcast: Entity.Broadcast,
        initiationType: PlayerInitiationType
    ) {
        // Every playback path ends here: the broadcast guid becomes the asset id, then the channel
        // logo and a play-started signal follow.
        playerRequest.j(
            OvpRequest(
                assetId = broadcast.common.guid,
                initiationType = initiationType,
            )
        )

        broadcastInfo.j(broadcast.channelLogo)
        playStarted.j(Unit)
    }

    private fun refreshBroadcasts() {
        // The refresh trigger is published before the fetch starts, and the hide timer restarts at
        // the same time.
        refreshTrigger.j(Unit)
        loadBroadcasts()
        startHideControlsTimer()
    }

    private fun startHideControlsTimer() {
        // Disposing the previous timer means only the delay from the latest call can hide the
        // controls.
        hideControlsTimer.dispose()
        hideControlsTimer = RxObservable.timer(CONTROLS_AUTO_HIDE_DELAY_SECONDS, TimeUnit.SECONDS)
            .observeOn(scheduler)
            .subscribe {
                // When the timer fires, the flag is cleared and the controls are hidden.
                controlsShown = false
                hideControls()
            }
    }

    private fun trackLivePage(icIdData: IcIdData, broadcast: Entity.Broadcast) {
        val icId = IcIdMapper.toMap(icIdData)
        // The content type is EVENT when the mapped tracking data holds the EVENT key, otherwise
        // BROADCAST; trackLiveBroadcastWithIcId decides it the same way.
        val contentType = if (icId.containsKey(EntityType.EVENT.key)) {
            EntityType.EVENT.key
        } else {
            EntityType.BROADCAST.key
        }

        adobeService.trackPage(
            PAGE_LIVE,
            icId,
            broadcast.common.guid,
            contentType
        )
    }

    private fun trackLiveBroadcastWithIcId(icIdData: IcIdData, broadcast: Entity.Broadcast) {
        // A missing tracking id is filled in from the broadcast on the passed object, which here
        // is the saved icId field.
        if (icIdData.trackingId.isEmpty()) {
            icIdData.trackingId = broadcast.common.trackingId
        }

        val icId = IcIdMapper.toMap(icIdData)
        val contentType = if (icId.containsKey(EntityType.EVENT.key)) {
            EntityType.EVENT.key
        } else {
            EntityType.BROADCAST.key
        }

        adobeService.trackPage(
            PAGE_LIVE,
            icId,
            broadcast.common.guid,
            contentType
        )
    }

    /**
     * Used after loading by path or guid. Unlike selectBroadcast, it publishes no EPG update and
     * no channel change, and it tracks with the saved icId.
     */
    private fun playBroadcastAutomatically(broadcast: Entity.Broadcast) {
        selectedBroadcastId = broadcast.common.id

        trackLiveBroadcastWithIcId(icId, broadcast)

        playBroadcast(broadcast, PlayerInitiationType.AUTO_PLAY)

        showPopupChannel(broadcast)
    }

    private fun showEpgWithCountdown(epg: Epg, broadcast: Entity.Broadcast) {
        // The EPG details appear at once, and the refresh waits until the timer completes.
        // Disposing countdownDisposables first, as cancelCountdown does, stops both.
        publishEpgInfo(epg, broadcast)

        countdownDisposables.add(
            RxObservable.timer(COUNTDOWN_DIALOG_DURATION_SECONDS, TimeUnit.SECONDS)
                .observeOn(scheduler)
                .doOnComplete {
                    countdownEnded.j(Unit)
                    refreshBroadcasts()
                }.subscribe()
        )
    }

    private fun publishEpgInfo(epg: Epg, broadcast: Entity.Broadcast) {
        // If the formatter gives 20:00 and 21:00, the text is 20:00 - 21:00.
        val tvChannelTitle = listOf(
            timeFormatter.format(epg.start),
            timeFormatter.format(epg.end)
        ).joinToString(separator = " - ")

        val currentProgram = epg.program
        // The program's title is preferred, and the EPG entry's title is used when there is no
        // program.
        val programTitle = currentProgram?.title ?: epg.title

        epgInfo.j(Triple(programTitle, tvChannelTitle, broadcast.channelLogo))
    }

    private fun showPopupChannel(broadcast: Entity.Broadcast) {
        // A popup needs the policy's approval and a positive offset. The broadcast reaches
        // popupBroadcast only when the completable from popupChannelUseCase completes on the
        // scheduler.
        if (!BroadcastPopupPolicy.shouldShowPopup(broadcast)) {
            return
        }

        val startOffsetSeconds = getStartOffsetSeconds(broadcast)
        if (startOffsetSeconds <= 0) {
            return
        }

        val broadcastPopup = popupChannelUseCase.popupChannel(
            broadcast.common.guid,
            startOffsetSeconds
        ).observeOn(scheduler)

        observeCompletable(broadcastPopup, {
            popupBroadcast.j(broadcast)
        })
    }

    private fun checkEpgAndCountdown(broadcast: Entity.Broadcast) {
        val epg = findCurrentEpg(broadcast.epgs)
        when {
            // With no entry airing now, or an entry without a program, the countdown is skipped
            // and the list is refreshed instead.
            epg?.program == null -> refreshBroadcasts()
            else -> showEpgWithCountdown(epg, broadcast)
        }
    }

    // Without the start over feature, start over is switched off on the EPG and its sub programs.
    private fun findCurrentEpg(epgs: List<Epg>): Epg? {
        val currentTime = timeProvider.currentTimeSeconds()
        // Start and end are compared strictly in seconds, so an entry ending at the current second
        // is not current; the first match in list order wins.
        val activeEpg = epgs.find { it.start < currentTime && it.end > currentTime }

        return when {
            // With the flag on, the entry is returned as it is, without copying.
            startOverFeatureFlagProvider.isEnabled() -> activeEpg
            else -> activeEpg?.let { epg ->
                epg.copy(
                    startOverAvailable = false,
                    subPrograms = epg.subPrograms.map { it.copy(startOverAvailable = false) }
                )
            }
        }
    }

    /**
     * The mutable fields behind these views are private, so only this class can feed them.
     */
    val popupBroadcastView: LiveData<Entity.Broadcast> = popupBroadcast
    val countdownEndedView: LiveData<Unit> = countdownEnded
    val refreshTriggerView: LiveData<Unit> = refreshTrigger
    val playbackEventView: LiveData<Unit> = playbackEvent
    val channelChangedView: LiveData<Unit> = channelChanged
    val notLiveEventView: LiveData<Unit> = notLiveEvent
    val playStartedView: LiveData<Unit> = playStarted
    val epgInfoView: LiveData<Triple<String, String, String?>> = epgInfo
    val startOverRequestView: LiveData<OvpRequest> = startOverRequest
    val broadcastListStateView: LiveData<Triple<Int, List<Entity.Broadcast>, IcIdData>> = broadcastListState
    val vodRequestView: LiveData<Triple<Entity, IcIdData, Boolean>> = vodRequest
    val epgUpdateView: LiveData<Epg> = epgUpdate
    val controlsVisibilityView: LiveData<Boolean> = controlsVisibility
    val playerRequestView: LiveData<OvpRequest> = playerRequest
    val broadcastInfoView: LiveData<String> = broadcastInfo
}
