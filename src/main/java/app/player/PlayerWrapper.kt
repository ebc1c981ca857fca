/*
 * Adapts a Player to the stream-controller contract and reacts to the player's own events. The
 * constructor registers the wrapper and the broadcaster as event listeners and the broadcaster as
 * an error listener, and addPlayerEventListener appends further listeners. Loading a video stream
 * attaches all of these to the player before opening it. close detaches the same lists and then
 * closes the player. Buffering and subtitle callbacks map onto player.reset or player.release.
 */
package app.player

import app.util.ListUtils
import ads.AdStreamRequest
import app.player2.Player
import app.radio.RadioStream
import app.sdk.PlayerSdk
import app.stream.AdInfo
import app.stream.ListenerBroadcaster
import app.stream.StreamController
import dk.tv2.player.core.meta.Meta
import dk.tv2.player.core.stream.StreamType
import dk.tv2.player.core.stream.video.VideoStream
import subtitles.SubtitlesController

class PlayerWrapper internal constructor(
    private val player: Player,
    private val streamListeners: ListenerBroadcaster = ListenerBroadcaster(),
    private val subtitlesManager: SubtitlesController = PlayerSdk.subtitlesManager
) : PlayerListener, Player.Listener {
    /**
     * The wrapper and the broadcaster are added here at construction; the whole list is attached
     * to the player on each video load and detached on close.
     */
    private val listeners: MutableList<Player.Listener>
    /**
     * Holds only the broadcaster unless other code adds to it, and is attached and detached
     * alongside the event listeners.
     */
    private val secondaryListeners: MutableList<Player.ErrorListener>

    init {
        listeners = ArrayList()
        secondaryListeners = ArrayList()
        listeners.add(this)
        listeners.add(streamListeners)
        secondaryListeners.add(streamListeners)
    }

    override fun addPlayerEventListener(eventListener: Player.Listener) {
        ListUtils.add(listeners, eventListener)
    }

    /**
     * Listeners are detached before the player is closed, so they are unhooked first.
     */
    override fun close() {
        for (listener in listeners) {
            player.removeListener(listener)
        }
        for (errorListener in secondaryListeners) {
            player.removeErrorListener(errorListener)
        }

        player.close()
    }

    override fun load(stream: AdInfo, meta: Meta, adRequest: AdStreamRequest) {
        // For video, the broadcaster hears onStreamStarted first, then the listeners are attached,
        // so they are in place before open runs.
        if (stream is VideoStream) {
            streamListeners.onStreamStarted(stream)
            for (listener in listeners) {
                player.addListener(listener)
            }
            for (errorListener in secondaryListeners) {
                player.addErrorListener(errorListener)
            }

            player.open(stream, meta)
        } else if (stream is RadioStream) {
            // Radio streams only set the renderer, and no listeners are attached for them.
            player.setRenderer(stream)
        } else {
            // Any other stream type is reported to the broadcaster as ended.
            streamListeners.onStreamEnded()
        }
    }

    override fun removeListener(listener: StreamController.Listener) {
        streamListeners.removeListener(listener)
    }

    override fun addListener(listener: StreamController.Listener) {
        streamListeners.addListener(listener)
    }

    /**
     * Video streams of type Velnodex are refused and left to another controller.
     */
    override fun accepts(stream: AdInfo): Boolean {
        return (stream is VideoStream && stream.type != StreamType.Velnodex) || stream is RadioStream
    }

    override fun onBufferingStarted() {
        player.reset()
    }

    override fun onPauseRequested() {
        player.pause()
    }

    override fun onResumeRequested() {
        player.resume()
    }

    override fun onSeekProgressChanged(position: Long, onThumb: Function1<*, *>) {
        player.onSeekProgressChanged(position, onThumb)
    }

    override fun onSeekTo(position: Long) {
        player.seekTo(position)
    }

    override fun onSubtitlesNotAvailable() {
        player.reset()
    }

    override fun onSubtitlesAvailable() {
        // Uses the same choice as the enable and disable callbacks: release when subtitles are on,
        // reset otherwise.
        if (subtitlesManager.isEnabled()) {
            player.release()
        } else {
            player.reset()
        }
    }

    override fun onSubtitlesDisabled() {
        player.reset()
    }

    override fun onSubtitlesEnabled() {
        player.release()
    }

    override fun onVolumeChanged(volume: Int) {
        player.onVolumeChanged(volume)
    }
}
