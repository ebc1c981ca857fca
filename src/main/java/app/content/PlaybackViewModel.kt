/*
 * Collects playback statistics for a debug overlay and handles profile rules on top of the
 * error-handling base. emitStreamingParameters first sends a full StreamingParameters snapshot and
 * sets statsReady. After that, setVideoInfo and setAudioInfo emit single-field updates only for
 * the values that changed, until onStop clears the flag and triggers a restart. setPlaying counts
 * starts of playback for the switch count, and addBufferedSeconds keeps a running total. The class
 * also decides whether an entity may play for the current profile, and it registers itself with
 * ProfileManager as a listener and resettable store.
 */
package app.content

import android.os.Process
import androidx.lifecycle.LiveData
import app.format.BitrateFormatter
import app.livedata.EventLiveData
import login.LoginFacade
import app.player2.StreamAudioQuality
import app.player2.StreamQuality
import app.lanmevel.isChildrenContent
import dk.tv2.play.adobe.AdobeService
import dk.tv2.tv2playtv.apollo.entity.entity.Entity
import dk.tv2.tv2playtv.data.error.ErrorResolver
import dk.tv2.tv2playtv.playback.overlay.StreamingParameters
import dk.tv2.tv2playtv.utils.datastore.profile.ProfileManager
import dk.tv2.tv2playtv.utils.datastore.profile.ResettableStore
import timber.log.Timber

public abstract class PlaybackViewModel(
    errorResolver: ErrorResolver,
    adobeService: AdobeService,
    private val sizeFormatter: BitrateFormatter,
    private val profileManager: ProfileManager,
    private val loginProvider: LoginFacade,
) : BaseErrorViewModel(errorResolver, adobeService), ResettableStore {

    /**
     * Supplies the title for the snapshot; null is shown as "-".
     */
    public abstract fun getMediaTitle(): String?

    private var statsReady: Boolean = false
    /**
     * Only addBufferedSeconds changes this running total, and nothing in the class resets it.
     */
    private var bufferedSeconds: Int = 0
    private var playing: Boolean = false
    private var videoInfo: StreamQuality = StreamQuality.getDefault()
    private var audioInfo: StreamAudioQuality = StreamAudioQuality.getDefault()
    /**
     * Starts at -1 so the first start of playback brings it to 0, and only later restarts count as
     * switches.
     */
    private var playCount: Int = -1

    private val streamingParametersEvent = EventLiveData<StreamingParameters>()
    private val restartEvent = EventLiveData<Unit>()
    private val resolutionEvent = EventLiveData<String>()
    private val frameRateEvent = EventLiveData<String>()
    private val bitrateEvent = EventLiveData<String>()
    private val audioBitrateEvent = EventLiveData<String>()
    private val memoryUsageEvent = EventLiveData<String>()
    private val cpuUsageEvent = EventLiveData<String>()
    private val bufferedSecondsEvent = EventLiveData<String>()
    private val switchCountEvent = EventLiveData<String>()

    public val streamingParametersLiveData: LiveData<StreamingParameters> = streamingParametersEvent
    public val restartLiveData: LiveData<Unit> = restartEvent
    public val resolutionLiveData: LiveData<String> = resolutionEvent
    public val frameRateLiveData: EventLiveData<String> = frameRateEvent
    public val bitrateLiveData: EventLiveData<String> = bitrateEvent
    public val audioBitrateLiveData: EventLiveData<String> = audioBitrateEvent
    public val memoryUsageLiveData: EventLiveData<String> = memoryUsageEvent
    public val cpuUsageLiveData: EventLiveData<String> = cpuUsageEvent
    public val bufferedSecondsLiveData: EventLiveData<String> = bufferedSecondsEvent
    public val switchCountLiveData: EventLiveData<String> = switchCountEvent

    public override fun onCleared() {
        // Unregisters from ProfileManager before the base class disposes its subscriptions.
        profileManager.removeListener(this)
        super.onCleared()
    }

    public open fun onPlaybackStarted() {
        requestProfileSelection()
    }

    private fun requestProfileSelection() {
        // A negative profile id is treated as no profile chosen, so a logged-in user with profile
        // id -1 triggers the breadcrumb event.
        if (loginProvider.hasValidCredentials() && profileManager.getCurrentProfileId() < 0) {
            getBreadcrumbEvent().trigger(
                Unit
            )
        }
    }

    private fun readCpuUsage(): String {
        // Runs top once and blocks until its whole output has been read, so each call costs one
        // process launch.
        return try {
            val readPid: String = Process.myPid().toString()
            val inputStream =
                Runtime.getRuntime().exec(arrayOf("top", "-n", "1")).inputStream
            val bufferedReader = inputStream.bufferedReader()
            val list = bufferedReader.use {
                it.lineSequence().toList()
            }
            // Keeps only lines containing the PID text and splits them into non-empty tokens
            // separated by spaces.
            val tokens = list.filter {
                it.contains(readPid)
            }.flatMap {
                it.split(" ")
            }.map {
                it.trim()
            }.filter {
                it.isNotEmpty()
            }
            // In this process's line of top, the value after the state column (S, R or D) is the CPU share
            tokens.indexOfFirst {
                // For example, with the tokens "S" and "12.5", the result is "12%": the value is
                // parsed as a float and truncated to an int. The result is "N/A" when no state
                // token appears or when any step throws.
                it == "S" || it == "R" || it == "D"
            }.takeIf { it > -1 }
                ?.let {
                    "${tokens[it + 1].toFloat().toInt()}%"
                } ?: "N/A"
        } catch (e: Throwable) {
            Timber.e(e)
            "N/A"
        }
    }

    /**
     * Both values come from the JVM heap, as total memory allocated to the heap and the part of it
     * that is free, each passed through the formatter.
     */
    private fun formatMemoryUsage(): String {
        val runtime = Runtime.getRuntime()
        val memoryAllocated = runtime.totalMemory()
        val freeMemory = runtime.freeMemory()
        return "${sizeFormatter.formatBytes(memoryAllocated)} / ${
            sizeFormatter.formatBytes(
                freeMemory
            )
        }"
    }

    /**
     * Builds the full snapshot from the latest stored video and audio info, using "-" for missing
     * text. Setting statsReady afterwards turns on the change-only updates in setVideoInfo and
     * setAudioInfo.
     */
    public fun emitStreamingParameters() {
        val videoMimeType = videoInfo.mimeType ?: "-"
        val title = getMediaTitle() ?: "-"
        val videoCodecs = videoInfo.codecs ?: "-"
        val resolution = "${videoInfo.width} x ${videoInfo.height}"
        val frameRate = videoInfo.fps.toString()
        val bitrate = sizeFormatter.formatBitrate(videoInfo.bitrate.toLong())
        val bufferedSecondsInfo = bufferedSeconds.toString()
        val memoryUsage = formatMemoryUsage()
        val cpuUsage = readCpuUsage()
        val switchCount = playCount.toString()
        val audioMimeType = audioInfo.getCodecs() ?: "-"
        val audioCodecs = audioInfo.getMimetype() ?: "-"
        val audioBitrate = sizeFormatter.formatKbps(audioInfo.getBitrate())
        streamingParametersEvent.trigger(
            StreamingParameters(
                videoMimeType,
                title,
                videoCodecs,
                resolution,
                frameRate,
                bitrate,
                bufferedSecondsInfo,
                "",
                memoryUsage,
                cpuUsage,
                switchCount,
                audioMimeType,
                audioCodecs,
                audioBitrate
            )
        )
        statsReady = true
    }

    public fun setPlaying(playing: Boolean) {
        // Counts only transitions from not playing to playing: play, pause, play takes playCount
        // from -1 to 0 to 1, and repeated true calls add nothing.
        if (!this.playing && playing) {
            playCount++
        }
        this.playing = playing
    }

    public fun onStop() {
        // Clearing the flag stops the change-only updates until the next full snapshot is emitted.
        statsReady = false
        restartEvent.trigger(
            Unit
        )
    }

    public fun addBufferedSeconds(seconds: Int) {
        bufferedSeconds += seconds
        // Emits the new total, not the increment: adding 3 and then 2 emits "3" and then "5".
        bufferedSecondsEvent.trigger(bufferedSeconds.toString())
    }

    protected fun canPlayEntity(entity: Entity): Boolean {
        // For a child profile, only a Vod entity whose isChildrenContent is false passes; every
        // entity passes for any other profile.
        return if (profileManager.isCurrentProfileChild()) {
            entity is Entity.Vod && !entity.isChildrenContent
        } else {
            true
        }
    }

    public abstract fun releasePlayer()

    override fun clear() {
        // ResettableStore reset releases the player and stops listening to profile changes.
        releasePlayer()
        profileManager.removeListener(this)
    }

    public fun subscribeProfile() {
        profileManager.addListener(this)
    }

    public fun setVideoInfo(info: StreamQuality) {
        info.also {
            // The old value is compared before it is replaced, so 1280 x 720 followed by 1920 x
            // 1080 emits "1920 x 1080". Memory, CPU and switch count are refreshed on every call
            // while stats are ready, changed or not.
            if (statsReady) {
                if (videoInfo.width != it.width || videoInfo.height != it.height) {
                    resolutionEvent.trigger("${it.width} x ${it.height}")
                }
                if (videoInfo.fps != it.fps) {
                    frameRateEvent.trigger(it.fps.toString())
                }
                if (videoInfo.bitrate != it.bitrate) {
                    bitrateEvent.trigger(sizeFormatter.formatBitrate(it.bitrate.toLong()))
                }
                memoryUsageEvent.trigger(formatMemoryUsage())
                cpuUsageEvent.trigger(readCpuUsage())
                switchCountEvent.trigger(playCount.toString())
            }
            // Stored even when stats are not ready, so the next snapshot uses the latest stream
            // quality.
            videoInfo = it
        }
    }

    public fun setAudioInfo(info: StreamAudioQuality) {
        info.also {
            // Only a change in audio bitrate emits an update, and only after a snapshot has been
            // sent.
            if (statsReady && audioInfo.getBitrate() != it.getBitrate()) {
                audioBitrateEvent.trigger(sizeFormatter.formatKbps(it.getBitrate()))
            }
            audioInfo = it
        }
    }
}
