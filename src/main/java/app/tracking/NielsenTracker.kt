/*
 * Reports playback to the AppSdk as a PlayerListener, keeping at most one SDK session open at a
 * time. For VOD it opens a session and queues the meta's tracking object when the video loads and
 * after each ad break. For live it polls the EPG and runs a one-second timer that compares the
 * current slot with the last one, pausing, stopping or reopening the session when the slot
 * changes. Queued tracking objects are sent as events when a new position arrives while a session
 * is open. The slot timer and most player callbacks synchronize on the tracker because they share
 * these fields.
 */
package app.tracking

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.schedulers.Schedulers
import app.time.TimeProvider
import ads.AdInfo
import app.disposables.CompositeDisposable
import app.epg.model.TrackingInfo
import app.rx2.subscribeObservable
import dk.tv2.player.core.utils.rx.subscribeSingle
import app.stream.AdInfo as VideoInfo
import com.nielsen.app.sdk.AppSdk
import dk.tv2.player.core.meta.Meta
import dk.tv2.player.core.stream.ad.AdTechnology
import io.reactivex.rxjava3.disposables.Disposable
import java.util.LinkedList
import java.util.Queue
import java.util.concurrent.TimeUnit
import player.listener.PlayerListener

class NielsenTracker(
    private val sdk: AppSdk,
    private val trackingUseCase: EpgRepository,
    private val nielsenJson: ProfileManager = ProfileManager(),
    private val scheduler: Scheduler = Schedulers.computation(),
    private val timeProvider: TimeProvider = TimeProvider(),
    private val trackingQueue: Queue<String> = LinkedList()
) : PlayerListener {

    companion object {
        private const val EPG_POLL_INTERVAL_SECONDS = 300L
        private const val EPG_RETRY_INTERVAL_SECONDS = 5L
        private const val AD_PRE_PLAY_BUFFER_MILLIS = 300_000L
    }

    /**
     * Holds the EPG fetch subscriptions; replaced on each session start.
     */
    private var disposables = CompositeDisposable()
    /**
     * The one-second slot timer for live streams.
     */
    private var repeatDisposable = Disposable.disposed()
    /**
     * The pending delay before the next EPG fetch.
     */
    private var channelDisposable = Disposable.disposed()
    private var epgSlots = emptyList<TrackingInfo>()
    /**
     * The slot the timer handled last, whether it was an ad slot or not.
     */
    private var lastAdSlot: TrackingInfo? = null
    private var adLoaded = false
    private var playing = false
    private var meta: Meta? = null
    /**
     * Last position sent by updatePlaybackPosition, used to skip repeats.
     */
    private var nextAdTime = Long.MAX_VALUE
    private var adPosition = Long.MAX_VALUE
    /**
     * True from startSession until stopAdSession; pausing keeps it true.
     */
    private var adPlaying = false

    @Synchronized
    override fun onPlaybackPositionChanged(playhead: Long) {
        // Live uses wall-clock seconds instead of the playhead; VOD converts milliseconds, so a
        // playhead of 61500 becomes 61. An open session takes precedence over a loaded ad.
        val time = if (meta?.isLive == true) {
            timeProvider.currentSeconds()
        } else {
            TimeUnit.MILLISECONDS.toSeconds(playhead)
        }
        if (adPlaying) {
            updatePlaybackPosition(time)
        } else if (adLoaded) {
            onAdPosition(time)
        }
    }

    override fun onSessionStarted(meta: Meta) {
        super.onSessionStarted(meta)
        // Stores meta, which every later callback reads to choose live or VOD handling.
        disposables = CompositeDisposable()
        this.meta = meta
    }

    override fun onPlaying() {
        playing = true
    }

    @Synchronized
    override fun onBufferingStarted() {
        // Buffering pauses only an open session once playback has begun.
        if (adPlaying && playing) pauseNielsen()
    }

    @Synchronized
    override fun onPausing() {
        pauseNielsen()
    }

    @Synchronized
    override fun onFinished() = stopAdSession()
    @Synchronized
    override fun onVideoLoaded(videoInfo: VideoInfo) {
        super.onVideoLoaded(videoInfo)
        // Without meta nothing happens. Live starts EPG polling and the slot timer; VOD opens a
        // session at once, so the tracking object is queued rather than dropped.
        meta?.let {
            if (it.isLive) {
                loadEpg(it.channelGuid)
                startRepeatingTimer()
            } else {
                sendTracking(it.nielsenTracking.trackingObject)
            }
        }
    }

    @Synchronized
    override fun onAdBreakStarted(technology: AdTechnology) {
        // Stops the per-second slot timer for the break. onAdBreakFinished restarts it for live
        // streams and the session for VOD.
        repeatDisposable.dispose()
        stopAdSession()
        // Clearing lastAdSlot makes the first tick after the break see any found slot as a change
        // and reopen the session.
        lastAdSlot = null
        meta?.let {
            // The upcoming slot's tracking object, or one built from meta, is queued directly,
            // bypassing queueTracking, so it stays even with no session open.
            if (it.isLive) findCurrentOrFallback(epgSlots)?.let { info ->
                if (info.trackingObject.isNotEmpty()) trackingQueue.add(info.trackingObject)
            }
            else {
                // VOD sends the event at once; getLiveTimestamp gives null for it, so position 0
                // only fills the parameter.
                trackingQueue.add(it.nielsenTracking.trackingObject)
                flushTrackingQueue(0L)
            }
        }
    }

    @Synchronized
    override fun onAdBreakFinished() {
        meta?.let {
            // Live resumes the slot timer stopped at break start; VOD reopens a session and queues
            // the tracking object again.
            if (it.isLive) startRepeatingTimer() else sendTracking(it.nielsenTracking.trackingObject)
        }
    }

    @Synchronized
    override fun onSessionFinished() {
        // Tears down both timers and pending EPG loads and resets slot state so a later live
        // session starts from an empty EPG.
        stopAdSession()
        trackingQueue.clear()
        disposables.dispose()
        repeatDisposable.dispose()
        channelDisposable.dispose()

        lastAdSlot = null
        epgSlots = emptyList()
        nextAdTime = Long.MAX_VALUE
        playing = false
    }

    @Synchronized
    override fun onAdLoaded(adInfo: AdInfo) {
        // The slot is looked up before adLoaded is set; live ads carry the current wall-clock
        // seconds as a string, VOD ads an empty string.
        val trackingInfo = currentSlot()
        adLoaded = true
        meta?.let {
            val liveTime = if (it.isLive) "${timeProvider.currentSeconds()}" else ""
            val json = nielsenJson.buildAdJson(adInfo, it, trackingInfo, liveTime)
            sdk.sendEvent(json)
        }
    }

    /**
     * An ad error is handled as a finished ad: the flag clears and the SDK session pauses.
     */
    override fun onAdError(error: Throwable) = onAdFinished()

    @Synchronized
    override fun onAdFinished() {
        adLoaded = false
        // Resetting to Long.MAX_VALUE makes the next ad's first position always count as new.
        adPosition = Long.MAX_VALUE
        sdk.pauseSession()
    }

    @Synchronized
    override fun onAdPositionChanged(position: Long) {
        onAdPosition(
            if (meta?.isLive == true) timeProvider.currentSeconds() else TimeUnit.MILLISECONDS.toSeconds(position)
        )
    }

    private fun onAdPosition(position: Long) {
        // Two calls within the same second send one update.
        if (!adLoaded || adPosition == position) return
        sendAdPosition(position)
        adPosition = position
    }

    /**
     * Returns the slot whose range contains now, both ends inclusive; in a gap, selectAdSlot
     * chooses between keeping lastAdSlot and a fallback built from meta.
     */
    fun currentSlot(): TrackingInfo? {
        val now = timeProvider.currentTimeMillis()
        return epgSlots
            .firstOrNull { it.start <= now && it.stop >= now }
            ?: selectAdSlot(epgSlots)
    }

    private fun startRepeatingTimer() {
        // Disposing first keeps a single timer ticking even when called repeatedly.
        repeatDisposable.dispose()
        repeatDisposable = Observable
            .interval(1, TimeUnit.SECONDS, scheduler)
            .observeOn(scheduler)
            .subscribeOn(scheduler)
            .repeat()
            .subscribeObservable({ tick -> synchronized(this@NielsenTracker) {
                val trackingInfo = currentSlot()

                // An unchanged slot ends the tick here.
                if (trackingInfo == lastAdSlot) return@subscribeObservable
                val lastSlot = lastAdSlot

                // After a pause adPlaying stays true, so startSession below does nothing and the
                // same session continues; after a stop it opens a new one.
                if (lastSlot?.isAd == true) {
                    pauseNielsen()
                } else {
                    stopAdSession()
                }

                if (trackingInfo != null) meta?.let {
                    startSession(it.channelGuid)

                    // Entering an ad slot queues the upcoming slot's tracking object, or the
                    // fallback's, before the ad slot's own.
                    if (trackingInfo.isAd) {
                        findCurrentOrFallback(epgSlots)?.let { info ->
                            queueTracking(info.trackingObject)
                        }
                    }

                    queueTracking(trackingInfo.trackingObject)
                }

                lastAdSlot = trackingInfo
            } })
    }

    private fun loadEpg(channelGuid: String) {
        // Non-empty data replaces epgSlots and schedules the next fetch after 300 s; empty data or
        // an error retries after 5 s.
        val disposable = trackingUseCase
            .fetchEpg(channelGuid)
            .subscribeSingle({ data ->
                if (data.isNotEmpty()) {
                    epgSlots = trackingUseCase.adjustPrerollDurations(data)
                    scheduleEpgLoad(channelGuid, EPG_POLL_INTERVAL_SECONDS)
                } else {
                    scheduleEpgLoad(channelGuid, EPG_RETRY_INTERVAL_SECONDS)
                }
            }, {
                scheduleEpgLoad(channelGuid, EPG_RETRY_INTERVAL_SECONDS)
            })
        disposables.add(disposable)
    }

    private fun scheduleEpgLoad(channelGuid: String, seconds: Long) {
        channelDisposable.dispose()
        // Each fetch result disposes this interval and starts a new one, so it normally fires once
        // per result.
        channelDisposable = Observable
            .interval(seconds, TimeUnit.SECONDS, scheduler)
            .observeOn(scheduler)
            .subscribeOn(scheduler)
            .subscribeObservable({ loadEpg(channelGuid) })
    }

    private fun updatePlaybackPosition(position: Long) {
        // Acts only while a session is open and on a new second; pending events are flushed before
        // the position update.
        if (!adPlaying || nextAdTime == position) return
        flushTrackingQueue(position)
        sendAdPosition(position)
        nextAdTime = position
    }

    private fun sendAdPosition(position: Long) = sdk.updatePosition(position)

    private fun startSession(trackingTag: String) {
        // Repeated calls open one session.
        if (adPlaying) return
        sdk.startSession(nielsenJson.buildStartJson(trackingTag))
        adPlaying = true
    }

    private fun stopAdSession() {
        // Sends stopSession only when a session is open or an ad is loaded, and clears both flags.
        if (!adPlaying && !adLoaded) return
        adPlaying = false
        adLoaded = false
        sdk.stopSession()
    }

    private fun queueTracking(type: String) {
        // Empty objects, and any queued while no session is open, are dropped.
        if (!adPlaying || type.isEmpty()) return
        trackingQueue.add(type)
    }

    private fun sendTracking(type: String) {
        meta?.let {
            startSession(it.channelGuid)
            queueTracking(type)
        }
    }

    private fun flushTrackingQueue(playbackPosition: Long) {
        // Drains in FIFO order; live events carry the playback position, VOD events a null
        // timestamp.
        while (!trackingQueue.isEmpty()) {
            val type = trackingQueue.remove()
            val json = nielsenJson.buildEventJson(type, getLiveTimestamp(playbackPosition))
            sdk.sendEvent(json)
        }
    }

    private fun pauseNielsen() {
        if (!adPlaying) return
        sdk.pauseSession()
    }

    private fun getLiveTimestamp(playbackPosition: Long): Long? {
        return meta?.takeIf { it.isLive }?.let { playbackPosition }
    }

    private fun selectAdSlot(epgSlots: List<TrackingInfo>): TrackingInfo? =
        if (isNearNextSlot(epgSlots)) lastAdSlot else buildFallbackSlot()

    private fun findCurrentOrFallback(epgSlots: List<TrackingInfo>): TrackingInfo? =
        findFirstAfter(epgSlots) ?: buildFallbackSlot()

    private fun isNearNextSlot(epgSlots: List<TrackingInfo>): Boolean {
        // Example: lastAdSlot stop 1000000 and next start 1200000 give 200000, below 300000, so
        // near; with no later slot the start is Long.MAX_VALUE and the result is false.
        val nextSlot = findFirstAfter(epgSlots)?.start ?: Long.MAX_VALUE
        return nextSlot - (lastAdSlot?.stop ?: 0L) < AD_PRE_PLAY_BUFFER_MILLIS
    }

    /**
     * Strictly later than now, so a slot starting this millisecond is not found.
     */
    private fun findFirstAfter(epgSlots: List<TrackingInfo>): TrackingInfo? =
        epgSlots.firstOrNull { it.start > timeProvider.currentTimeMillis() }

    private fun findLastBefore(epgSlots: List<TrackingInfo>): TrackingInfo? =
        epgSlots.lastOrNull { it.stop < timeProvider.currentTimeMillis() }

    private fun buildFallbackSlot(): TrackingInfo? {
        // Null without meta; otherwise a non-ad slot spanning the gap between the last ended slot
        // and the next one, with 0 for a missing end.
        return meta?.let {
            TrackingInfo(
                trackingObject = ProfileManager.buildTrackingObject(it),
                isAd = false,
                start = findLastBefore(epgSlots)?.stop ?: 0L,
                stop = findFirstAfter(epgSlots)?.start ?: 0L
            )
        }
    }
}
