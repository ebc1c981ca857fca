/*
 * Reports one playback session at a time to Adobe Media Analytics. startSession pushes
 * configuration, creates a tracker for the upper-cased content provider title, starts the session
 * with media and context data, then replays queued events. Every track and playhead method goes
 * through runOrQueue, so calls made while no tracker exists are buffered in call order rather than
 * dropped. Subtitle flags are held in videoStatus and read only when the next session starts.
 * release ends the session and discards queued actions, after which isReleased is true and later
 * calls queue again.
 */
package dk.tv2.play.adobe

import io.reactivex.rxjava3.disposables.CompositeDisposable
import adobe.AdobeMeta
import com.adobe.marketing.mobile.Media
import com.adobe.marketing.mobile.MediaTracker
import com.adobe.marketing.mobile.MobileCore
import dk.tv2.play.adobe.model.AdobePlatform

public class MediaWrapper {
    /**
     * Null before the first session and after release; runOrQueue uses this to decide whether to
     * run an action or queue it.
     */
    private var tracker: MediaTracker? = null
    /**
     * Holds actions received while tracker is null, in arrival order; flushPending and release
     * both empty it.
     */
    private val pendingActions = mutableListOf<(MediaTracker) -> Unit>()
    private val stateMachine = CompositeDisposable()

    /**
     * Both flags default to "undefined" until a setter runs. They are copied into the context data
     * only in startSession, so changes made mid-session do not reach the current session.
     */
    private val videoStatus = mutableMapOf(
        "video.subtitles_available" to "undefined",
        "video.subtitles_enabled" to "undefined",
    )

    private fun updateSession(meta: Map<String, Any>, contextData: Map<String, Any>) {
        tracker?.trackSessionStart(meta, contextData)
    }

    private fun setConfiguration(configurationMap: Map<String, Any>) {
        MobileCore.updateConfiguration(configurationMap)
    }

    /**
     * The position argument to the SDK is fixed at 1, and the caller's position value goes in as
     * the third argument. Ads are likewise always reported at position 1.
     */
    private fun createAdBreakMap(name: String, position: Long): Map<String, Any> =
        Media.createAdBreakObject(name, 1, position)

    private fun createAdMap(name: String, id: String, length: Long): Map<String, Any> =
        Media.createAdObject(name, id, 1, length)

    /**
     * Radio is checked before live. For example, isRadio and isLive both true give stream type
     * "radio" with Audio media type, while title and id still follow isLive and come from the
     * plain title and id.
     */
    private fun createMediaMap(adobeMeta: AdobeMeta): Map<String, Any> {
        val title = if (adobeMeta.isLive) adobeMeta.title else adobeMeta.adobeTrackingTitle
        val id = if (adobeMeta.isLive) adobeMeta.id else adobeMeta.adobeTrackingId
        val streamType = when {
            adobeMeta.isRadio -> "radio"
            adobeMeta.isLive -> "live"
            else -> "vod"
        }
        val mediaType = when {
            adobeMeta.isRadio -> Media.MediaType.Audio
            else -> Media.MediaType.Video
        }
        return Media.createMediaObject(
            title,
            id,
            adobeMeta.duration,
            streamType,
            mediaType
        )
    }

    private fun startTracker(channel: String) {
        tracker = Media.createTracker(mapOf("config.channel" to channel))
    }

    /**
     * Login status depends only on custId being non-null, but segment.custid also needs it to be
     * non-blank. For example, custId "" gives "logged in" with no custid key, and custId null
     * gives "not logged in". The streaming type here ignores isRadio, so a live radio stream is
     * "live" here but "radio" in the media object.
     */
    private fun buildContextData(
        adobeMeta: AdobeMeta,
        mcvid: String,
        custId: String?,
        traceId: String?,
        platform: AdobePlatform
    ): Map<String, Any> {
        val contextData = mutableMapOf<String, Any>()

        contextData["video.adAllowed"] = adobeMeta.isAdAllowed.toString()
        contextData["video.category"] = adobeMeta.category
        contextData["video.streamingtype"] = if (adobeMeta.isLive) "live" else "vod"
        contextData["video.id"] = adobeMeta.id
        contextData["video.labels"] = adobeMeta.labels
        contextData["video.initiationtype"] = adobeMeta.initiationType
        contextData["media.friendlyName"] = adobeMeta.title
        // The publication date is omitted entirely when empty, rather than sent as an empty
        // string.
        if (adobeMeta.publicationDate.isNotEmpty()) {
            contextData["video.pubdate"] = adobeMeta.publicationDate
        }
        contextData.putAll(videoStatus)

        val loginStatus = if (custId != null) "logged in" else "not logged in"
        contextData["segment.loginStatus"] = loginStatus

        // A null or blank trace id leaves segment.traceid out.
        if (traceId != null && traceId.isNotBlank()) {
            contextData["segment.traceid"] = traceId
        }
        contextData["segment.mcvid"] = mcvid
        contextData["content.site"] = "tv2play"
        contextData["content.platform"] = platform.value

        if (custId != null && custId.isNotBlank()) {
            contextData["segment.custid"] = custId
        }

        return contextData
    }

    private fun createQoEMap(
        bitrate: Long,
        startup: Double,
        fps: Double,
        dropped: Long,
    ): HashMap<String, Any> {
        return Media.createQoEObject(bitrate, startup, fps, dropped)
    }

    // Runs the action on the current tracker, or queues it until a session has started.
    private fun runOrQueue(block: (MediaTracker) -> Unit) {
        // block returns Unit, which is non-null, so the elvis branch runs only when tracker itself
        // is null.
        tracker?.let { block(it) } ?: pendingActions.add(block)
    }

    private fun flushPending() {
        // If tracker is null at this point, the actions are skipped but still cleared.
        pendingActions.forEach { action ->
            tracker?.let { action(it) }
        }
        pendingActions.clear()
    }

    public fun trackSeekStart() = runOrQueue {
        it.trackEvent(Media.Event.SeekStart, null, null)
    }

    public fun release() {
        // The queue is cleared before the session ends, so events still waiting are discarded
        // rather than sent to the ending session.
        pendingActions.clear()
        tracker?.trackSessionEnd()
        tracker = null
        stateMachine.clear()
    }

    public fun trackSubtitlesDisabled() = runOrQueue {
        it.trackEvent(Media.Event.StateEnd, Media.createStateObject("ClosedCaptioning"), null)
    }

    public fun trackSubtitlesEnabled() = runOrQueue {
        it.trackEvent(Media.Event.StateStart, Media.createStateObject("ClosedCaptioning"), null)
    }

    public fun updateCurrentPlayhead(time: Double) = runOrQueue {
        it.updateCurrentPlayhead(time)
    }

    /**
     * startTime is passed to the SDK as the startup time of the QoE object.
     */
    public fun updateQoEObject(bitrate: Long, startTime: Double, frameRate: Double, droppedFrames: Long) = runOrQueue {
        it.updateQoEObject(createQoEMap(bitrate, startTime, frameRate, droppedFrames))
    }

    /**
     * Also true before the first startSession, not only after release.
     */
    public fun isReleased(): Boolean = tracker == null

    public fun setSubtitlesAvailable(isAvailable: Boolean) {
        videoStatus["video.subtitles_available"] = isAvailable.toString()
    }

    public fun setSubtitlesEnabled(isAvailable: Boolean) {
        videoStatus["video.subtitles_enabled"] = isAvailable.toString()
    }

    public fun startSession(
        meta: AdobeMeta,
        configurationMap: Map<String, Any>,
        mcvid: String,
        custId: String?,
        traceId: String?,
        platform: AdobePlatform
    ) {
        // The content provider title is upper-cased for the channel, e.g. "abc" becomes "ABC".
        val channel = meta.contentProviderTitle.uppercase()
        // Configuration is applied before the tracker is created, and flushPending runs last, so
        // queued events follow trackSessionStart.
        setConfiguration(configurationMap)
        startTracker(channel)

        val contextData = buildContextData(meta, mcvid, custId, traceId, platform)
        updateSession(createMediaMap(meta), contextData)
        flushPending()
    }

    public fun trackAdBreakComplete() = runOrQueue {
        it.trackEvent(Media.Event.AdBreakComplete, null, null)
    }

    public fun trackAdBreakStart(title: String, time: Long) = runOrQueue {
        it.trackEvent(Media.Event.AdBreakStart, createAdBreakMap(title, time), null)
    }

    public fun trackAdComplete() = runOrQueue {
        it.trackEvent(Media.Event.AdComplete, null, null)
    }

    public fun trackAdSkip() = runOrQueue {
        it.trackEvent(Media.Event.AdSkip, null, null)
    }

    public fun trackChapterComplete() = runOrQueue {
        it.trackEvent(Media.Event.ChapterComplete, null, null)
    }

    public fun trackChapterSkip() = runOrQueue {
        it.trackEvent(Media.Event.ChapterSkip, null, null)
    }

    public fun trackAdStart(title: String, id: String, duration: Long) = runOrQueue {
        it.trackEvent(Media.Event.AdStart, createAdMap(title, id, duration), null)
    }

    public fun trackBufferingFinished() = runOrQueue {
        it.trackEvent(Media.Event.BufferComplete, null, null)
    }

    public fun trackBufferingStarted() = runOrQueue {
        it.trackEvent(Media.Event.BufferStart, null, null)
    }

    public fun trackComplete() = runOrQueue {
        it.trackComplete()
    }

    public fun trackError(error: Throwable) = runOrQueue {
        // Falls back to toString when the throwable has no message, so the tracker always receives
        // a non-null string.
        it.trackError(error.message ?: error.toString())
    }

    public fun trackPause() = runOrQueue {
        it.trackPause()
    }

    public fun trackPlay() = runOrQueue {
        it.trackPlay()
    }

    public fun trackSeekComplete() = runOrQueue {
        it.trackEvent(Media.Event.SeekComplete, null, null)
    }

    companion object
}
