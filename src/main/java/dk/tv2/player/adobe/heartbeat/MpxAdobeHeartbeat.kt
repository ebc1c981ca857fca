/*
 * Reports player events to an Adobe MediaHeartbeat session for content whose provider is Mpx. A
 * new Meta stops any running session, then fetches a cloud id asynchronously; the session starts
 * with that id, plus credentials if the user is logged in. Events that arrive before the session
 * exists are queued in pendingActions and replayed in order right after trackSessionStart, and
 * stopSession drops them. Position, playhead and player info always go straight to
 * PlaybackInfoProvider, and quality, subtitle, channel and info refreshes always go to
 * HeartbeatInfoMapper, whether or not a session is running.
 */
package dk.tv2.player.adobe.heartbeat

import com.adobe.primetime.va.simple.MediaHeartbeat
import dk.tv2.player.core.info.PlayerInfo
import dk.tv2.player.core.listener.GallupListener
import dk.tv2.player.core.meta.Meta
import dk.tv2.player.core.meta.Provider
import dk.tv2.player.core.stream.ad.AdInfo
import dk.tv2.player.core.user.UserDataManager
import dk.tv2.player.core.user.isLoggedIn
import dk.tv2.player.core.util.time.PlayerTimeProvider
import io.reactivex.o_2
import java.util.concurrent.TimeUnit

class MpxAdobeHeartbeat(
    private val factory: HeartbeatFactory,
    private val playbackInfoProvider: PlaybackInfoProvider,
    private val infoMapper: HeartbeatInfoMapper,
    private val userDataManager: UserDataManager,
    private val timeProvider: PlayerTimeProvider = PlayerTimeProvider(),
    private val mcvidUseCase: McvidUseCase = McvidUseCase(),
) : GallupListener {
    /**
     * Non-null only between startSession and stopSession; dispatchOrQueue uses this to choose
     * between running an action now and queueing it.
     */
    private var heartbeat: MediaHeartbeat? = null
    /**
     * Compared by equality in onMetaChanged, so receiving an equal Meta again does not restart the
     * session.
     */
    private var currentMeta: Meta? = null
    /**
     * Changed only inside dispatched actions, so BufferComplete is sent only after a BufferStart
     * and only once per buffering period.
     */
    private var buffering = false
    private val disposables = io.reactivex.disposables.a()

    // Actions waiting for a heartbeat session to be started
    private val pendingActions = mutableListOf<MediaHeartbeat.() -> Unit>()

    private fun initTracking(info: Meta) {
        disposables.f()
        // Only one session at a time, and only for Mpx content; for other providers heartbeat
        // stays null.
        if (heartbeat == null && info.provider == Provider.Mpx) {
            // User data is read once here, so the session uses the login state from when the Meta
            // arrived, not from when the cloud id comes back.
            val userData = userDataManager.getUserData()
            mcvidUseCase.execute().addSubscription({ cloudId ->
                if (!userData.isLoggedIn) {
                    startSession(info, cloudId)
                } else {
                    // For a logged-in user, the credentials' userId and token are passed as userId
                    // and adobeEncoder.
                    startSession(info, cloudId, userData.credentials.userId, userData.credentials.token)
                }
            }) {
                // If the id lookup fails, the session still starts, with an empty destination id.
                if (!userData.isLoggedIn) {
                    startSession(info, "")
                } else {
                    startSession(info, "", userData.credentials.userId, userData.credentials.token)
                }
            }
        }
    }

    /**
     * Passes both callbacks to D and adds it to disposables; either callback may be null.
     */
    private fun <T> o_2<T>.addSubscription(
        onSuccess: ((T) -> Unit)?,
        onError: ((Throwable) -> Unit)?,
    ) {
        disposables.c(D(onSuccess, onError))
    }

    private fun startSession(
        meta: Meta,
        destinationId: String,
        userId: String? = null,
        adobeEncoder: String? = null,
    ) {
        // The playback position is reset to 0 before the heartbeat is created for the new content.
        playbackInfoProvider.onSessionStart(0)
        heartbeat = factory.create(meta)

        val playerState = infoMapper.map(meta, destinationId, userId, adobeEncoder)
        // Milliseconds are truncated to whole seconds, so a duration of 125900 ms gives 125.0.
        val length = TimeUnit.MILLISECONDS.toSeconds(meta.duration).toDouble()
        heartbeat?.trackSessionStart(HeartbeatEvents.sessionStart(meta, length), playerState)
        // Events that arrived while the cloud id was pending are reported after the session start,
        // in their original order, and then cleared so they are not replayed.
        pendingActions.forEach { heartbeat?.it() }
        pendingActions.clear()
    }

    private fun stopSession() {
        disposables.f()
        // Events queued for the previous content are dropped and never reach the next session.
        pendingActions.clear()
        heartbeat?.K0()
        heartbeat = null
        currentMeta = null
    }

    // Runs the action on the active heartbeat, or queues it until a session starts
    private fun dispatchOrQueue(action: MediaHeartbeat.() -> Unit) {
        // A local copy allows a smart cast of the mutable property.
        val heartbeat = heartbeat
        if (heartbeat == null) {
            pendingActions.add(action)
        } else {
            heartbeat.action()
        }
    }

    override fun onPrepared() {
        playbackInfoProvider.onPrepared()
    }

    override fun onPlaying() {
        // Buffering is closed first, so an open buffer gets its BufferComplete before the play
        // state is reported.
        dispatchOrQueue {
            onBufferingFinished()
            J0()
        }
    }

    override fun onSeekFinished(seekPos: Long) {
        dispatchOrQueue { trackEvent(MediaHeartbeat.Event.SeekComplete, null, null) }
    }

    override fun onLoading() {
        playbackInfoProvider.onLoading()
    }

    override fun onPausing() {
        dispatchOrQueue {
            onBufferingFinished()
            I0()
        }
    }

    override fun onFatalPlaybackError(error: Throwable) {
        dispatchOrQueue { trackError(error.message ?: error.toString()) }
    }

    override fun onSessionEnd() {
        stopSession()
    }

    override fun onAdError(error: Throwable) {
        // An ad error is reported as AdComplete, and the position is reset to 0 outside the queue.
        dispatchOrQueue { trackEvent(MediaHeartbeat.Event.AdComplete, null, null) }
        playbackInfoProvider.onPosition(0)
    }

    override fun onAdStarted(adInfo: AdInfo) {
        dispatchOrQueue {
            // For example, an ad of 30500 ms gives a length of 30.0; the ad position is always 0.
            val length = TimeUnit.MILLISECONDS.toSeconds(adInfo.duration).toDouble()
            val adData = MediaHeartbeat.createAdObject(adInfo.name, adInfo.id, 0, length)
            trackEvent(MediaHeartbeat.Event.AdStart, adData, null)
        }
    }

    override fun onAdFinished() {
        dispatchOrQueue { trackEvent(MediaHeartbeat.Event.AdComplete, null, null) }
        playbackInfoProvider.onPosition(0)
    }

    override fun onQualityChanged() {
        infoMapper.onQualityChanged()
    }

    override fun onAdBreakFinished() {
        dispatchOrQueue { trackEvent(MediaHeartbeat.Event.AdBreakComplete, null, null) }
    }

    override fun onFinished() {
        dispatchOrQueue {
            onBufferingFinished()
            F0()
        }
        // The finish action is dispatched before stopSession, so with no active session it is
        // queued and then dropped.
        stopSession()
    }

    override fun onProgress(progress: Long) {
        playbackInfoProvider.onPosition(progress)
    }

    override fun onBufferingFinished() {
        dispatchOrQueue {
            if (buffering) {
                trackEvent(MediaHeartbeat.Event.BufferComplete, null, null)
            }
            buffering = false
        }
    }

    override fun onInfoRefresh() {
        infoMapper.onInfoRefresh()
    }

    override fun onSubtitleChanged() {
        infoMapper.onSubtitleChanged()
    }

    override fun onBufferingStarted() {
        dispatchOrQueue {
            buffering = true
            trackEvent(MediaHeartbeat.Event.BufferStart, null, null)
        }
    }

    override fun onChannelChanged() {
        infoMapper.onChannelChanged()
    }

    override fun onSeekStarted(seekPos: Long) {
        dispatchOrQueue { trackEvent(MediaHeartbeat.Event.SeekStart, null, null) }
    }

    override fun onPlayerInfo(info: PlayerInfo) {
        playbackInfoProvider.onPlayerInfo(info)
    }

    override fun onMetaChanged(info: Meta) {
        // A changed Meta always stops the old session before a new one is attempted.
        if (currentMeta != info) {
            stopSession()
            currentMeta = info
            initTracking(info)
        }
    }

    override fun onPositionUpdate(playhead: Long) {
        playbackInfoProvider.onPosition(playhead)
    }

    override fun onPlayheadChanged(playhead: Long) {
        playbackInfoProvider.onPlayhead(playhead)
    }

    override fun onAdBreakStarted() {
        dispatchOrQueue {
            // The current time is truncated to whole seconds and used as the break start time;
            // every break is named "preroll" with position 0.
            val position = TimeUnit.MILLISECONDS.toSeconds(timeProvider.currentTime).toDouble()
            val adBreakData = MediaHeartbeat.createAdBreakObject("preroll", 0, position)
            trackEvent(MediaHeartbeat.Event.AdBreakStart, adBreakData, null)
        }
    }

    override fun onAdSkipped() {
        dispatchOrQueue { trackEvent(MediaHeartbeat.Event.AdSkip, null, null) }
        // As with ad completion, a skip resets the position to 0 immediately, even while the
        // AdSkip event is still queued.
        playbackInfoProvider.onPosition(0)
    }
}
