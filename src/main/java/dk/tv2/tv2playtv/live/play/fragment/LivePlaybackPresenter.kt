/*
 * Drives a live TV playback screen. Starting on a station records a page view and asks the view to
 * play that station's stream. It then shows either a timed overlay for the programme on air or the
 * station list. Clicks, focus changes, buffering and error events from the view become view
 * updates through update. The model keeps the selected station id that positions the list. Two
 * 5-second timers and the station subscription are held in fields, so each new request cancels the
 * previous one, and release disposes them all.
 */
package dk.tv2.tv2playtv.live.play.fragment

import dk.tv2.player.core.PlayerInitiationType
import app.time.TimeProvider
import dk.tv2.player.ovp.OvpRequest
import dk.tv2.tv2playtv.apollo.entity.entity.Entity
import dk.tv2.tv2playtv.apollo.entity.entity.Entity.Broadcast
import dk.tv2.tv2playtv.apollo.entity.entity.Epg
import app.format.ClockFormatter
import dk.tv2.tv2playtv.data.error.ErrorResolver
import dk.tv2.tv2playtv.utils.analytics.adobe.AdobeAnalytics
import dk.tv2.tv2playtv.utils.base.presenter.BasePresenterImpl
import dk.tv2.tv2playtv.utils.icid.IcIdData
import io.reactivex.Completable
import io.reactivex.Scheduler
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import java.util.concurrent.TimeUnit

class LivePlaybackPresenter(
    private val adobeService: AdobeAnalytics,
    private val scheduler: Scheduler,
    private val model: LivePlaybackModel,
    private val timeProvider: TimeProvider,
    private val livePlaybackTimeFormatter: ClockFormatter,
    errorResolver: ErrorResolver
) : BasePresenterImpl<LivePlaybackView>(errorResolver),
    LivePlaybackContract {

    private val disposables = CompositeDisposable()
    private var currentStation: Broadcast? = null
    private var icIdData = IcIdData()
    private var overlayVisible: Boolean = false
    /**
     * Both timers start as already-disposed handles, so calling dispose before any timer has run
     * is a harmless no-op.
     */
    private var hideTimer: Disposable = Disposables.disposed()
    private var vodOverlayTimer: Disposable = Disposables.disposed()

    override fun release() {
        // Clears currentStation as well, so a later onRetry finds no station and does nothing.
        disposables.dispose()
        hideTimer.dispose()
        vodOverlayTimer.dispose()
        currentStation = null
    }

    override fun startWithStation(station: Broadcast, icIdData: IcIdData) {
        currentStation = station
        this.icIdData = icIdData
        model.selectedStationId = station.common.id
        trackLiveView(icIdData, station)
        val epg = findCurrentEpg(station.epgs)
        // The overlay is used only when the running programme has entityCommon. A gap in the
        // schedule, or a bare EPG entry, goes straight to the station list.
        if (epg == null || epg.entityCommon == null) updateStations(station) else updateVodOverlay(epg, station)
        loadVideo(station)
    }

    override fun onStationClicked(station: Broadcast) {
        // Tracking and the hide-timer reset happen even when the clicked station is already
        // playing. Only reloading the video and the EPG is skipped for the same id.
        trackLiveView(icIdData, station)
        resetHideTimer()
        val current = currentStation
        if (current != null && current.common.id == station.common.id) return

        currentStation = station
        loadVideo(station)

        findCurrentEpg(station.epgs)
            ?.let { update { showEpg(it) } }
    }

    override fun onVodSelected(vod: Entity) {
        update { openVod(vod) }
    }

    override fun onError(error: Throwable) = handleError(error)

    override fun onBufferingStarted() = update { showLoading() }

    override fun cancelVodOverlayTimer(){
        // Disposing before the 5 seconds elapse means the overlay is never hidden by the timer,
        // and the station list is not loaded from here.
        vodOverlayTimer.dispose()
    }
    override fun onBufferingFinished() = update { hideLoading() }

    override fun onStationFocused(station: Broadcast){
        model.selectedStationId = station.common.id
    }

    override fun onRetry() {
        // Replays the full start sequence with the stored icIdData, so a retry records another
        // page view and requests the video again.
        currentStation?.let { startWithStation(it, icIdData) }
    }

    override fun onErrorCancelClicked() {
        update { hideLoading() }
        update { dismissError() }
    }

    // Shows the title of the running programme and swaps to the station list after a delay
    private fun updateVodOverlay(epg: Epg, station: Broadcast) {
        updateVodOverlayTitle(epg, station.common.guid)

        // Drops any pending swap so that only the latest station's timer can hide the overlay.
        vodOverlayTimer.dispose()
        vodOverlayTimer = Completable.timer(5, TimeUnit.SECONDS)
            .observeOn(scheduler)
            .doOnComplete {
                update { hideVodOverlay() }
                updateStations(station)
            }
            .subscribe()
    }

    private fun updateVodOverlayTitle(epg: Epg, guid: String){
        val timeText = "${livePlaybackTimeFormatter.formatClockSeconds(epg.start)} - ${livePlaybackTimeFormatter.formatClockSeconds(epg.stop)}"
        // Falls back to the EPG entry's own title when it has no entityCommon.
        val title = epg.entityCommon?.title ?: epg.title
        update { showVodOverlay(title, timeText, guid) }
    }

    private fun loadVideo(station: Broadcast) {
        update { play(OvpRequest(station.common.guid, initiationType = PlayerInitiationType.AUTO_PLAY)) }
        update { setActiveGuid(station.common.guid) }
        update { onVideoRequested() }
    }

    private fun updateStations(station: Broadcast) {
        update { showStationList() }
        // The station list is loaded every time, as this version's live screen reloads its channel
        // list whenever no programme is current.
        provideStations()
        resetHideTimer()
    }

    private var stationsDisposable: Disposable = Disposables.disposed()

    private fun provideStations() {
        // Removing the old subscription from the composite also disposes it, so a slow earlier
        // load cannot overwrite the newer station list.
        disposables.remove(stationsDisposable)
        stationsDisposable = model.stations()
            .observeOn(scheduler)
            .subscribe({ stations ->
                val index = findStationIndex(model.selectedStationId, stations)
                // With an empty list the index is 0 and getOrNull returns null, so only
                // showStations runs.
                val epg = stations.getOrNull(index)?.let { findCurrentEpg(it.epgs) }

                update {
                    showStations(index, stations)
                    epg?.let { showEpg(it) }
                }
            }, { error -> handleError(error) })
        disposables.add(stationsDisposable)
    }

    // The programme that is on air right now, if any
    private fun findCurrentEpg(epgInfo: List<Epg>): Epg? {
        val currentTime = timeProvider.currentTimeSeconds()
        // Both bounds are strict. For start 100 and stop 200, a time of 150 matches, but a time of
        // exactly 100 or 200 does not.
        return epgInfo.firstOrNull { epg -> epg.start < currentTime && epg.stop > currentTime }
    }

    private fun resetHideTimer() {
        hideTimer.dispose()
        hideTimer = Completable.timer(5, TimeUnit.SECONDS)
            .observeOn(scheduler).subscribe {
                // The flag is cleared on the scheduler thread 5 seconds after the last reset. Each
                // click or station-list load restarts the countdown.
                update { overlayVisible = false }
            }
    }

    private fun findStationIndex(stationId: String?, stations: List<Broadcast>?) = when {
        stationId == null || stations == null -> 0
        else -> {
            // An id absent from the list falls back to index 0, the first station.
            stations.indices.firstOrNull { stations[it].common.id == stationId } ?: 0
        }
    }

    private fun trackLiveView(data: IcIdData, station: Broadcast) {
        adobeService.track(
            adobeService.createPageView(
                "/live",
                data.copy(path = station.common.references.web),
                station.common.guid
            )
        )
    }
}
