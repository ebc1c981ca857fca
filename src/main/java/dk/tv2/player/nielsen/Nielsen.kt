/*
 * Turns player lifecycle callbacks into play, loadMetadata, setPlayheadPosition, stop and end
 * calls on appSdk. For live streams it fetches a schedule of TrackingEntry items through
 * trackingUseCase, and a one-second timer picks the entry covering the current time, ending or
 * pausing the session whenever that entry changes. Asset ids are queued and only sent as content
 * metadata at the next new playhead update, so they always precede that position. Mutable state is
 * shared by the player thread and scheduler threads and is guarded by the instance lock.
 * onSessionStarted must run first, because every tracking path is skipped while meta is null.
 */
package dk.tv2.player.nielsen

import dk.tv2.player.core.meta.Meta
import dk.tv2.player.core.stream.ad.AdInfo
import dk.tv2.player.core.stream.ad.AdTechnology
import dk.tv2.player.core.utils.rx.subscribeObservable
import dk.tv2.player.core.utils.rx.subscribeSingle
import events.PlayerEventListener
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import time.SystemClock
import tracking.TrackingEntry
import video.Video
import java.util.LinkedList
import java.util.Queue
import java.util.concurrent.TimeUnit

class Nielsen(
    private val appSdk: NielsenSdk,
    private val trackingUseCase: TrackingUseCase,
    private val nielsenJSONObject: NielsenJsonBuilder = NielsenJsonBuilder(),
    private val scheduler: Scheduler = Schedulers.computation(),
    private val timeProvider: SystemClock = SystemClock(),
    private val trackingObjectQueue: Queue<String> = LinkedList()
) : PlayerEventListener {

    /**
     * Last entry chosen by the one-second loop; a new value compared by equality with it triggers
     * a session switch.
     */
    private var currentEntry: TrackingEntry? = null
    /**
     * Set once appSdk.play has started a content session and cleared by stopAdTracking; it gates
     * queueing and content playhead reporting.
     */
    private var adTrackingActive = false
    private var adLoaded = false
    private var playing = false
    private var meta: Meta? = null
    private var disposables = CompositeDisposable()

    private var updateDisposable: Disposable = Disposable.disposed()
    private var trackingDisposable: Disposable = Disposable.disposed()
    private var trackingData: List<TrackingEntry> = emptyList()

    /**
     * Long.MAX_VALUE means nothing has been reported yet, so the first real position always
     * differs and is sent.
     */
    private var lastPlaybackPosition = Long.MAX_VALUE
    private var lastAdPosition = Long.MAX_VALUE

    @Synchronized
    override fun onAdLoaded(adInfo: AdInfo) {
        // The entry is looked up before the lock-free flags change; live ads also carry the
        // current wall-clock seconds, while VOD ads send an empty string.
        val entry = findCurrentEntry()
        adLoaded = true
        meta?.let {
            appSdk.loadMetadata(
                nielsenJSONObject.buildAdMetadata(
                    adInfo,
                    it,
                    entry,
                    if (it.isLive) {
                        timeProvider.currentTimeSeconds().toString()
                    } else {
                        ""
                    }
                )
            )
        }
    }

    private fun scheduleTrackingFetch(channelGuid: String, delay: Long) {
        // Cancels any pending fetch so only one refresh timer exists per instance.
        updateDisposable.dispose()
        updateDisposable = Observable.timer(delay, TimeUnit.SECONDS, scheduler)
            .observeOn(scheduler)
            .subscribeOn(scheduler)
            .subscribeObservable {
                fetchChannelTracking(channelGuid)
            }
    }

    private fun startTracking(assetId: String) {
        meta?.let {
            startTrackingSession(it.guid)
            queueTrackingObject(assetId)
        }
    }

    private fun updateAdPosition(position: Long) {
        // Repeated ticks with the same second are dropped, so the SDK gets each playhead value
        // once.
        if (adLoaded && lastAdPosition != position) {
            reportPosition(position)
            lastAdPosition = position
        }
    }

    private fun stopAdTracking() {
        // Clearing both flags makes a second call a no-op, so end is never sent twice in a row.
        if (adTrackingActive || adLoaded) {
            adTrackingActive = false
            adLoaded = false
            appSdk.end()
        }
    }

    /**
     * Drains the whole queue; live metadata carries the playhead position as timestamp, VOD
     * carries null.
     */
    private fun flushTrackingQueue(position: Long) {
        while (trackingObjectQueue.isNotEmpty()) {
            appSdk.loadMetadata(
                nielsenJSONObject.buildContentMetadata(
                    trackingObjectQueue.remove(),
                    getTrackingTimestamp(position)
                )
            )
        }
    }

    private fun queueTrackingObject(assetId: String) {
        // Ids queued while no session is active, or empty ids, are dropped.
        if (adTrackingActive && assetId.isNotEmpty()) {
            trackingObjectQueue.add(assetId)
        }
    }

    private fun startTrackingSession(channelGuid: String) {
        // play is sent once per session; later calls only re-use the active session.
        if (!adTrackingActive) {
            appSdk.play(nielsenJSONObject.buildChannelInfo(channelGuid))
            adTrackingActive = true
        }
    }

    private fun reportPosition(position: Long) {
        appSdk.setPlayheadPosition(position)
    }

    private fun updatePlaybackPosition(position: Long) {
        if (adTrackingActive && lastPlaybackPosition != position) {
            flushTrackingQueue(position)
            reportPosition(position)
            lastPlaybackPosition = position
        }
    }

    private fun pauseTracking() {
        if (adTrackingActive) {
            appSdk.stop()
        }
    }

    private fun startTrackingUpdates() {
        trackingDisposable.dispose()
        // repeat re-subscribes the one-shot timer, giving a tick every second until
        // trackingDisposable is disposed.
        trackingDisposable = Observable.timer(1L, TimeUnit.SECONDS, scheduler)
            .observeOn(scheduler)
            .subscribeOn(scheduler)
            .repeat()
            .subscribeObservable {
                // Ticks run on scheduler threads, so the same lock as the callbacks is taken.
                synchronized(this@Nielsen) { with(findCurrentEntry()) {
                    if (this != currentEntry) {
                        // Leaving a break only pauses, while leaving content ends the session
                        // before the new entry starts one.
                        if (currentEntry?.isBreak == true) {
                            pauseTracking()
                        } else {
                            stopAdTracking()
                        }
                        if (this != null) {
                            meta?.let { meta ->
                                startTrackingSession(meta.guid)
                                // For a break, the next scheduled entry (or a synthesized default)
                                // is queued ahead of the break's own object.
                                if (isBreak) {
                                    selectEntry(trackingData)?.let {
                                        queueTrackingObject(it.trackingObject)
                                    }
                                }
                                queueTrackingObject(trackingObject)
                            }
                        }
                        currentEntry = this
                    }
                } }
            }
    }

    private fun fetchChannelTracking(channelGuid: String) {
        val disposable = trackingUseCase.getTrackingData(channelGuid)
            .subscribeSingle({
                // A non-empty schedule is refreshed in 300 seconds; an empty result or an error
                // retries after 5 seconds.
                if (it.isNotEmpty()) {
                    trackingData = trackingUseCase.mapToEntries(it)
                    scheduleTrackingFetch(channelGuid, 300)
                } else {
                    scheduleTrackingFetch(channelGuid, 5)
                }
            }, {
                scheduleTrackingFetch(channelGuid, 5)
            })
        // Kept in disposables so onSessionFinished cancels an in-flight request.
        disposables.add(disposable)
    }

    private fun currentEntryOrDefault(trackingData: List<TrackingEntry>): TrackingEntry? =
        if (isEntryNearExpiry(trackingData)) {
            currentEntry
        } else {
            buildDefaultEntry()
        }

    fun findCurrentEntry(): TrackingEntry? {
        val now = timeProvider.currentTimeMillis()
        return trackingData.firstOrNull {
            // Both bounds are inclusive and times are compared in milliseconds.
            it.start <= now && it.end >= now
        } ?: currentEntryOrDefault(trackingData)
    }

    private fun buildDefaultEntry(): TrackingEntry? =
        meta?.let {
            // The default spans from the end of the last past entry to the start of the next one,
            // each 0 when absent; with entries ending at 1_000 and starting at 5_000 it covers
            // 1_000..5_000.
            TrackingEntry(
                NielsenJsonBuilder.buildDefaultTrackingObject(it),
                false,
                findLatestEntryBefore(trackingData)?.end ?: 0,
                findNextEntry(trackingData)?.start ?: 0
            )
        }

    private fun getTrackingTimestamp(position: Long): Long? =
        if (meta?.isLive == true) {
            position
        } else {
            null
        }

    private fun findLatestEntryBefore(trackingData: List<TrackingEntry>): TrackingEntry? =
        trackingData.lastOrNull { it.end < timeProvider.currentTimeMillis() }

    // True when the gap between the current entry's end and the next entry's start is short.
    private fun isEntryNearExpiry(trackingData: List<TrackingEntry>): Boolean {
        // Example: current end 1_000_000 and next start 1_200_000 give 200_000, below 300_000, so
        // true; with no next entry the gap is about Long.MAX_VALUE and the result is false.
        val end = findNextEntry(trackingData)?.start ?: Long.MAX_VALUE
        val start = currentEntry?.end ?: 0
        return (end - start) < NIELSEN_CLOCK_TOLERANCE_MS
    }

    private fun selectEntry(trackingData: List<TrackingEntry>): TrackingEntry? =
        findNextEntry(trackingData) ?: buildDefaultEntry()

    private fun findNextEntry(trackingData: List<TrackingEntry>): TrackingEntry? =
        trackingData.firstOrNull { it.start > timeProvider.currentTimeMillis() }

    @Synchronized
    override fun onAdBreakFinished() {
        meta?.let { meta ->
            if (meta.isLive) {
                startTrackingUpdates()
            } else {
                startTracking(meta.nielsen.trackingObject)
            }
        }
    }

    @Synchronized
    override fun onAdBreakStarted(technology: AdTechnology) {
        // The loop stops first so no tick can restart a session during the break, and clearing
        // currentEntry forces the next tick to treat its entry as new.
        trackingDisposable.dispose()
        stopAdTracking()
        currentEntry = null

        meta?.let {
            if (it.isLive) {
                // Added directly, bypassing the active-session check, so it waits for the next
                // playhead update after a session restarts.
                selectEntry(trackingData)?.let { entry ->
                    if (entry.trackingObject.isNotEmpty()) trackingObjectQueue.add(entry.trackingObject)
                }
            } else {
                // VOD metadata is sent immediately with position 0, which yields a null timestamp.
                trackingObjectQueue.add(it.nielsen.trackingObject)
                flushTrackingQueue(0)
            }
        }
    }

    override fun onAdError(error: Throwable) {
        // An ad error is handled exactly like a finished ad.
        onAdFinished()
    }

    @Synchronized
    override fun onAdFinished() {
        adLoaded = false
        // Reset so the next ad's first position is reported even if it repeats the old value.
        lastAdPosition = Long.MAX_VALUE
        appSdk.stop()
    }

    @Synchronized
    override fun onAdPositionChanged(position: Long) {
        updateAdPosition(
            meta?.let {
                if (it.isLive) {
                    // Live ads report wall-clock seconds; VOD converts milliseconds, e.g. 12_345
                    // becomes 12.
                    timeProvider.currentTimeSeconds()
                } else {
                    TimeUnit.MILLISECONDS.toSeconds(position)
                }
            } ?: TimeUnit.MILLISECONDS.toSeconds(position)
        )
    }

    @Synchronized
    override fun onBufferingStarted() {
        // Buffering only pauses after playback has begun.
        if (adTrackingActive && playing) {
            pauseTracking()
        }
    }

    @Synchronized
    override fun onFinished() {
        stopAdTracking()
    }

    @Synchronized
    override fun onPausing() {
        pauseTracking()
    }

    @Synchronized
    override fun onPlaybackPositionChanged(position: Long) {
        val pos = meta?.let {
            if (it.isLive) {
                timeProvider.currentTimeSeconds()
            } else {
                TimeUnit.MILLISECONDS.toSeconds(position)
            }
        } ?: TimeUnit.MILLISECONDS.toSeconds(position)

        // A content session takes precedence, so ad positions are reported only when no session is
        // active.
        if (adTrackingActive) {
            updatePlaybackPosition(pos)
        } else if (adLoaded) {
            updateAdPosition(pos)
        }
    }

    override fun onPlaying() {
        playing = true
    }

    @Synchronized
    override fun onSessionFinished() {
        stopAdTracking()
        trackingObjectQueue.clear()
        // A disposed CompositeDisposable disposes anything added later, which is why
        // onSessionStarted creates a new one.
        disposables.dispose()
        updateDisposable.dispose()
        trackingDisposable.dispose()
        currentEntry = null
        trackingData = emptyList()
        lastPlaybackPosition = Long.MAX_VALUE
        playing = false
    }

    override fun onSessionStarted(info: Meta) {
        super.onSessionStarted(info)
        disposables = CompositeDisposable()
        // Must be set before onVideoLoaded, which does nothing while meta is null.
        meta = info
    }

    @Synchronized
    override fun onVideoLoaded(video: Video) {
        super.onVideoLoaded(video)
        meta?.let {
            if (it.isLive) {
                // The first schedule fetch starts at once, alongside the loop that consumes its
                // result.
                fetchChannelTracking(it.guid)
                startTrackingUpdates()
            } else {
                startTracking(it.nielsen.trackingObject)
            }
        }
    }

    companion object {
        /**
         * Five minutes; shorter gaps between entries keep the previous entry instead of a default.
         */
        const val NIELSEN_CLOCK_TOLERANCE_MS = 300_000
    }
}
