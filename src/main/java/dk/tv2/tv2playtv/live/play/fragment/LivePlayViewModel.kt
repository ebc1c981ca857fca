package dk.tv2.tv2playtv.live.play.fragment

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import app.di.MainThread

import ads.AdInfo
import analytics.AdobeDataMapper
import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import app.content.PlaybackViewModel
import app.format.BitrateFormatter
import app.format.ClockFormatter
import app.guid.GuidFetcher
import app.guid.PathFetcher
import app.popups.PopUpEventsStore
import app.tv.broadcast.BroadcastFilter
import app.lanmevel.toEntity
import dk.tv2.play.adobe.AdobeService
import dk.tv2.player.core.PlayerInitiationType
import dk.tv2.player.ovp.OvpRequest
import dk.tv2.tv2playtv.apollo.entity.entity.Entity
import dk.tv2.tv2playtv.apollo.entity.entity.EntityType
import dk.tv2.tv2playtv.apollo.entity.entity.Epg
import dk.tv2.tv2playtv.data.error.ErrorResolver
import dk.tv2.tv2playtv.utils.datastore.profile.ProfileManager
import dk.tv2.tv2playtv.utils.icid.IcIdData
import featureflag.StartOverFlag
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Scheduler
import app.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import login.LoginFacade
import app.livedata.EventLiveData
import player.retry.StreamStopTimer
import app.time.TimeProvider
import app.rx2.subscribeCompletable
import java.util.concurrent.TimeUnit

@HiltViewModel
class LivePlayViewModel @Inject constructor(
        adobeService: AdobeService,
        @MainThread private val scheduler: Scheduler,
        private val timeProvider: TimeProvider,
        private val livePlaybackTimeFormatter: ClockFormatter,
        private val popupChannelUseCase: StreamStopTimer,
        private val liveBroadcastsUseCase: PopUpEventsStore,
        private val entityByPathUseCase: PathFetcher,
        private val startOverFeatureFlagProvider: StartOverFlag,
        private val entityUseCase: GuidFetcher,
        savedStateHandle: SavedStateHandle,
        errorResolver: ErrorResolver,
        sizeFormatter: BitrateFormatter,
        profileManager: ProfileManager,
        loginProvider: LoginFacade
) : PlaybackViewModel(errorResolver, adobeService, sizeFormatter, profileManager, loginProvider){

    companion object {}

    private val liveAdobeService = adobeService
    /**
     * The broadcast now playing; null until an entity load or a channel selection sets it, and
     * again after release, which makes seekToLive, openVodForCurrentEpg and releasePlayer fall
     * back to doing nothing or resetting.
     */
    private var currentBroadcast: Entity.Broadcast? = null
    private val disposable = CompositeDisposable()
    /**
     * Shared analytics context read from saved state; prepareAndSendAnalytics and buildIcIdData
     * write presentationTitle into this same object, so the first broadcast title filled in sticks
     * for later calls.
     */
    private val icIdData: IcIdData = savedStateHandle.get<IcIdData>("key.icid") ?: IcIdData()
    /**
     * When both a path and a GUID are saved, loadInitialEntity uses the path and ignores the GUID.
     */
    private val broadcastPath: String? = savedStateHandle.get<String>("key.broadcast_path")
    private var broadcastGuid: String? = savedStateHandle.get<String>("key.broadcast_guid")
    /**
     * Starts already disposed so the first startInitialTimeout can dispose it unconditionally
     * before creating the real timer.
     */
    private var timerDisposable: Disposable = Disposable.disposed()
    private var epgTimerDisposables: CompositeDisposable = CompositeDisposable()
    private var isInitialBroadcastPending: Boolean = true
    /**
     * Empty until a broadcast is applied or selected; indexOfBroadcast finds no match for an empty
     * id and falls back to index 0.
     */
    private var selectedBroadcastId: String = ""
    private val nextBroadcastSubject = EventLiveData<Entity.Broadcast>()
    private val epgEndedSubject = EventLiveData<Unit>()
    private val noEpgSubject = EventLiveData<Unit>()
    private val startOverSubject = EventLiveData<Unit>()
    private val channelChangedSubject = EventLiveData<Unit>()
    private val playbackResetSubject = EventLiveData<Unit>()
    private val playStartedSubject = EventLiveData<Unit>()
    private val programInfoSubject = EventLiveData<Triple<String, String, String>>()
    private val startOverRequestSubject = EventLiveData<OvpRequest>()
    private val broadcastListSubject = EventLiveData<Triple<Int, List<Entity.Broadcast>, IcIdData>>()
    private val vodSubject = EventLiveData<Pair<Entity, IcIdData>>()
    private val epgSubject = EventLiveData<Epg>()
    private val loadingSubject = EventLiveData<Boolean>()
    private val ovpRequestSubject = EventLiveData<OvpRequest>()
    private val broadcastNameSubject = EventLiveData<String>()
    private val errorSubject = EventLiveData<Throwable>()

    /**
     * Several public names differ from their backing events: hideChannelInfoLiveData fires on
     * epgEndedSubject, refreshControlsLiveData on noEpgSubject, closeLiveData on
     * playbackResetSubject and restoreControlsLiveData on playStartedSubject.
     */
    val channelChangedLiveData: LiveData<Unit> get() = channelChangedSubject
    val hideChannelInfoLiveData: LiveData<Unit> get() = epgEndedSubject
    val errorEventsLiveData: LiveData<Throwable> get() = errorSubject
    val loadingLiveData: LiveData<Boolean> get() = loadingSubject
    val ovpRequestLiveData: LiveData<OvpRequest> get() = ovpRequestSubject
    val nextBroadcastLiveData: LiveData<Entity.Broadcast> get() = nextBroadcastSubject
    val startOverRequestLiveData: LiveData<OvpRequest> get() = startOverRequestSubject
    val vodLiveData: LiveData<Pair<Entity, IcIdData>> get() = vodSubject
    val programInfoLiveData: LiveData<Triple<String, String, String>> get() = programInfoSubject
    val epgLiveData: LiveData<Epg> get() = epgSubject
    val refreshControlsLiveData: LiveData<Unit> get() = noEpgSubject
    val broadcastListLiveData: LiveData<Triple<Int, List<Entity.Broadcast>, IcIdData>> get() = broadcastListSubject
    val broadcastNameLiveData: LiveData<String> get() = broadcastNameSubject
    val closeLiveData: LiveData<Unit> get() = playbackResetSubject
    val startOverLiveData: LiveData<Unit> get() = startOverSubject
    val restoreControlsLiveData: LiveData<Unit> get() = playStartedSubject

    override fun getMediaTitle(): String? {
            val broadcast: Entity.Broadcast? = currentBroadcast
            // Null when nothing is playing or the broadcast has no EPG entries.
            return broadcast?.epgs?.getOrNull(0)?.title
        }

    /**
     * Seconds to wait before the next broadcast. A referred duration (stop - start) in milliseconds wins, e.g.
     * 90000 ms gives 90. Otherwise the first EPG's stop value is used, and 0 when there is no EPG.
     */
    private fun getBroadcastOffsetSeconds(broadcast: Entity.Broadcast): Int {
        val referred = broadcast.common.referred
        return if (referred == null) {
            val epg: Epg? = broadcast.epgs.firstOrNull()
            epg?.stop ?: 0
        } else {
            TimeUnit.MILLISECONDS.toSeconds(referred.stop - referred.start).toInt()
        }
    }

    /**
     * Position of the broadcast whose common.id equals guid; a null guid or list gives 0, and a
     * miss, where indexOfFirst returns -1, is raised to 0, so the first channel is selected
     * instead.
     */
    private fun indexOfBroadcast(guid: String?, broadcasts: List<Entity.Broadcast>?): Int {
        if (guid == null || broadcasts == null) return 0
        return broadcasts.indexOfFirst { it.common.id == guid }.coerceAtLeast(0)
    }

    /**
     * Returns a transmission id, not a display title; with sub-programs it uses the one strictly
     * spanning now, and an empty string when none does, so a gap between sub-programs yields "".
     */
    private fun getCurrentProgramTitle(epg: Epg): String? {
        if (epg.subPrograms.isNotEmpty()) {
            val now = timeProvider.now()
            val current = epg.subPrograms.firstOrNull { it.start < now && it.stop > now }
            return current?.transmissionId ?: ""
        }
        return epg.transmissionId
    }

    private fun loadEntityByGuid(guid: String) {
        entityUseCase.fetchByGuid(guid).subscribeMaybe { onEntityLoadedByGuid(it) }
    }

    private fun onEntityLoadedByGuid(entity: Entity) {
        if (entity is Entity.Broadcast) {
            currentBroadcast = entity
            applyBroadcast(entity)
        }
    }

    private fun loadEntityByPath(path: String) {
        entityByPathUseCase.fetch(path).subscribeMaybe { onEntityLoadedByPath(it) }
    }

    private fun onEntityLoadedByPath(entity: Entity) {
        if (entity is Entity.Broadcast) {
            currentBroadcast = entity
            applyBroadcast(entity)
        }
    }

    private fun loadBroadcasts() {
        liveBroadcastsUseCase.getBroadcasts().subscribeMaybeWithHandler(
                { broadcasts: List<Entity.Broadcast> -> onBroadcastsLoaded(broadcasts) },
                { throwable: Throwable -> ignoreError(throwable) })
    }

    /**
     * The initial index is computed on the prioritized order, not the fetched order, so it lines
     * up with the list sent to the observer; the EPG event is emitted only when the selected
     * channel has a programme on air now.
     */
    private fun onBroadcastsLoaded(broadcasts: List<Entity.Broadcast>) {
        val ordered = liveBroadcastsUseCase.prioritizeChannels(broadcasts)
        val initialIndex = indexOfBroadcast(selectedBroadcastId, ordered)
        val selectedBroadcast = ordered.getOrNull(initialIndex)
        val currentEpg = selectedBroadcast?.let { findCurrentEpg(it.epgs) }
        broadcastListSubject.emit(Triple(initialIndex, ordered, icIdData))
        currentEpg?.let { epgSubject.emit(it) }
    }

    // Errors while loading the channel list are ignored.
    private fun ignoreError(throwable: Throwable) {
    }

    /**
     * Three events in a fixed order: the OVP request keyed by the broadcast GUID, the provider
     * logo as the channel name, then the signal that restores player controls.
     */
    private fun startPlayback(broadcast: Entity.Broadcast, type: PlayerInitiationType) {
        ovpRequestSubject.emit(OvpRequest(broadcast.common.guid, initiationType = type))
        broadcastNameSubject.emit(broadcast.contentProviderLogo)
        playStartedSubject.emit(Unit)
    }

    /**
     * Re-arming disposes the previous timer first, so repeated calls within five seconds keep
     * pushing back the moment isInitialBroadcastPending turns false.
     */
    private fun startInitialTimeout() {
        timerDisposable.dispose()
        timerDisposable = Completable.timer(5L, TimeUnit.SECONDS)
            .observeOn(scheduler)
            .subscribe { endInitialTimeout() }
    }

    private fun endInitialTimeout() {
        isInitialBroadcastPending = false
    }

    /**
     * The event type is EVENT when the mapped icid data already carries an EVENT key, and
     * BROADCAST in every other case, including an empty map.
     */
    private fun sendLiveAnalytics(icIdData: IcIdData, broadcast: Entity.Broadcast) {
        val analyticIcIds = AdobeDataMapper.toMap(icIdData)
        val eventType = if (analyticIcIds.containsKey(EntityType.EVENT.value)) {
            EntityType.EVENT.value
        } else {
            EntityType.BROADCAST.value
        }
        liveAdobeService.trackChannelPage("/live", analyticIcIds, broadcast.common.guid, eventType)
    }

    private fun prepareAndSendAnalytics(icIdData: IcIdData, broadcast: Entity.Broadcast) {
        if (icIdData.presentationTitle.isEmpty()) {
            icIdData.presentationTitle = broadcast.common.title
        }
        sendLiveAnalytics(icIdData, broadcast)
    }

    /**
     * Only playable broadcasts with a positive offset get a stop timer; with a referred window of
     * 90000 ms the wait is 90 seconds, and a result of 0 schedules nothing.
     */
    private fun scheduleNextBroadcast(broadcast: Entity.Broadcast) {
        if (!BroadcastFilter.isPlayableBroadcast(broadcast)) return
        val offsetSeconds = getBroadcastOffsetSeconds(broadcast)
        if (offsetSeconds > 0) {
            // When the wait completes on the main scheduler, the same broadcast is pushed to
            // nextBroadcastLiveData.
            subscribeCompletable(popupChannelUseCase.waitUntilStop(broadcast.common.guid, offsetSeconds).observeOn(scheduler), {
                emitNextBroadcast(broadcast)
            })
        }
    }

    private fun emitNextBroadcast(broadcast: Entity.Broadcast) {
        nextBroadcastSubject.emit(broadcast)
    }

    /**
     * Recording the id before anything else lets a later onBroadcastsLoaded select this channel in
     * the list.
     */
    private fun applyBroadcast(broadcast: Entity.Broadcast) {
        selectedBroadcastId = broadcast.common.id
        prepareAndSendAnalytics(icIdData, broadcast)
        startPlayback(broadcast, PlayerInitiationType.AUTO_PLAY)
        scheduleNextBroadcast(broadcast)
    }

    /**
     * Tells the UI to refresh its controls, reloads the channel list and restarts the five-second
     * initial timeout.
     */
    private fun handleNoEpg() {
        noEpgSubject.emit(Unit)
        loadBroadcasts()
        startInitialTimeout()
    }

    private fun checkCurrentEpg(broadcast: Entity.Broadcast) {
        val currentEpg = findCurrentEpg(broadcast.epgs)
        // An EPG without entityCommon is handled the same as no current EPG.
        if (currentEpg?.entityCommon == null) {
            handleNoEpg()
        } else {
            scheduleEpgEnd(currentEpg, broadcast)
        }
    }

    private fun scheduleEpgEnd(currentEpg: Epg, broadcast: Entity.Broadcast) {
        publishProgramInfo(currentEpg, broadcast)
        // The delay is a fixed five seconds, not the EPG's stop time; each call adds one more
        // timer to epgTimerDisposables, which refreshCurrentEpg checks before scheduling again.
        val epgDisposable = Completable.timer(5L, TimeUnit.SECONDS)
                .observeOn(scheduler)
                .doOnComplete { onEpgEnded() }
                .subscribe()
        epgTimerDisposables.add(epgDisposable)
    }

    private fun onEpgEnded() {
        epgEndedSubject.emit(Unit)
        handleNoEpg()
    }

    private fun findCurrentEpg(epgs: List<Epg>): Epg? {
        val now = timeProvider.now()
        // Both bounds are strict, so an entry starting or ending exactly at now is not treated as
        // current.
        val epg = epgs.firstOrNull { it.start < now && it.stop > now } ?: return null
        // With start-over off, a copy is returned with startOverAvailable cleared on the entry and
        // on every sub-program, so the UI never offers start-over for it.
        return if (!startOverFeatureFlagProvider.isEnabled()) {
            epg.copy(
                startOverAvailable = false,
                subPrograms = epg.subPrograms.map { sub -> sub.copy(startOverAvailable = false) }
            )
        } else {
            epg
        }
    }

    private fun publishProgramInfo(epg: Epg, broadcast: Entity.Broadcast) {
        val startStr = livePlaybackTimeFormatter.formatClockSeconds(epg.start)
        val stopStr = livePlaybackTimeFormatter.formatClockSeconds(epg.stop)
        val timeLabel = "$startStr - $stopStr"
        // Prefers the linked entity's title over the EPG's own title.
        val title = epg.entityCommon?.title ?: epg.title
        programInfoSubject.emit(Triple(title, timeLabel, broadcast.contentProviderLogo))
    }

    /**
     * Writes presentationTitle into the caller's object first, then returns a copy tagged as the
     * channel selector.
     */
    private fun buildIcIdData(icIdData: IcIdData, broadcast: Entity.Broadcast): IcIdData {
        if (icIdData.presentationTitle.isEmpty()) {
            icIdData.presentationTitle = broadcast.common.title
        }
        // Within onBroadcastSelected this runs before currentBroadcast is reassigned, so the path
        // comes from the broadcast that was playing, or is "" when none was.
        val path = currentBroadcast?.common?.references?.web ?: ""
        return icIdData.copy(
            path = path,
            structureType = "channelselector",
            structureTitle = "",
        )
    }

    fun getChannelChangedLiveDataUnused() {
    }

    fun onAdInfoReceived(adInfo: AdInfo) {
    }

    /**
     * The initial timeout restarts on every call, even when the same channel is picked again and
     * the rest returns early.
     */
    fun onBroadcastSelected(broadcast: Entity.Broadcast, icIdData: IcIdData) {
        startInitialTimeout()
        if (currentBroadcast?.common?.id == broadcast.common.id) return
        val analyticsData = buildIcIdData(icIdData, broadcast)
        sendLiveAnalytics(analyticsData, broadcast)
        currentBroadcast = broadcast
        startPlayback(broadcast, PlayerInitiationType.AUTO_PLAY)
        scheduleNextBroadcast(broadcast)
        // The EPG event is emitted only when a programme spans now; channelChangedLiveData fires
        // in either case.
        val currentEpg = findCurrentEpg(broadcast.epgs)
        if (currentEpg != null) {
            epgSubject.emit(currentEpg)
        }
        channelChangedSubject.emit(Unit)
    }

    fun updateSelectedBroadcastId(broadcast: Entity.Broadcast) {
        selectedBroadcastId = broadcast.common.id
    }

    fun refreshBroadcasts(refresh: Boolean) {
        if (refresh) loadBroadcasts()
    }

    override fun onOverlayDismissed() {
        loadingSubject.emit(false)
        playbackResetSubject.emit(Unit)
    }

    override fun onOverlayAction() {
        loadInitialEntity()
    }

    /**
     * Without a current broadcast, or when canPlayEntity rejects it, the screen is told to close;
     * otherwise EPG handling follows the start-over flag and playback restarts with AUTO_PLAY.
     */
    override fun releasePlayer() {
        val snapshot: Entity.Broadcast? = currentBroadcast
        if (snapshot == null || !canPlayEntity(snapshot)) {
            playbackResetSubject.emit(Unit)
            return
        }
        if (startOverFeatureFlagProvider.isEnabled()) {
            handleNoEpg()
        } else {
            checkCurrentEpg(snapshot)
        }
        startPlayback(snapshot, PlayerInitiationType.AUTO_PLAY)
    }

    fun hideLoading() {
        loadingSubject.emit(false)
        setPlaying(false)
    }

    fun showLoading() {
        loadingSubject.emit(true)
        setPlaying(true)
    }

    fun reportError(throwable: Throwable) {
        handleError(throwable)
    }

    /**
     * Restarts the current broadcast from live, tagging whether the user arrived by seeking or by
     * the button; with no current broadcast nothing is emitted.
     */
    fun seekToLive(fromStart: Boolean) {
        val type: PlayerInitiationType = if (fromStart) {
            PlayerInitiationType.SEEK_START_OVER_TO_LIVE
        } else {
            PlayerInitiationType.BUTTON_START_OVER_TO_LIVE
        }
        val broadcast: Entity.Broadcast? = currentBroadcast
        broadcast?.let { startPlayback(it, type) }
    }

    fun requestStartOver(epg: Epg, fromStart: Boolean) {
        val type: PlayerInitiationType = if (fromStart) {
            PlayerInitiationType.SEEK_TO_START_OVER
        } else {
            PlayerInitiationType.BUTTON_TO_START_OVER
        }
        // The request carries the transmission id from getCurrentProgramTitle, and orEmpty turns a
        // null id into "".
        startOverRequestSubject.emit(
            OvpRequest(getCurrentProgramTitle(epg).orEmpty(), initiationType = type)
        )
    }

    fun openVodForCurrentEpg() {
        val broadcast: Entity.Broadcast = currentBroadcast ?: return
        val currentEpg = findCurrentEpg(broadcast.epgs)
        // Needs both a current broadcast and a current EPG with entityCommon; otherwise nothing is
        // published.
        val epgCommon = currentEpg?.entityCommon ?: return
        publishVod(epgCommon.toEntity())
    }

    fun refreshCurrentEpg() {
        if (startOverFeatureFlagProvider.isEnabled()) {
            handleNoEpg()
        } else if (epgTimerDisposables.size() < 1) {
            currentBroadcast?.let { checkCurrentEpg(it) }
        }
    }

    fun loadInitialEntity() {
        val path: String? = broadcastPath
        // With neither a path nor a GUID saved, nothing loads and no event fires.
        if (path == null) {
            val guid: String? = broadcastGuid
            guid?.let { loadEntityByGuid(it) }
        } else {
            loadEntityByPath(path)
        }
    }

    /**
     * Clears currentBroadcast so later calls that depend on it fall into their no-broadcast
     * branches.
     */
    fun release() {
        disposable.dispose()
        timerDisposable.dispose()
        epgTimerDisposables.dispose()
        currentBroadcast = null
    }

    fun publishVod(entry: Entity) {
        vodSubject.emit(Pair(entry, icIdData))
    }

    /**
     * Disposes the running EPG timers and puts a new container in their place, so the next
     * scheduleEpgEnd adds to that container and refreshCurrentEpg counts from it.
     */
    fun cancelTimers() {
        epgTimerDisposables.dispose()
        epgTimerDisposables = CompositeDisposable()
    }
}
