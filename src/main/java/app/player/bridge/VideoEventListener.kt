package app.player.bridge

import android.view.Surface
import com.branovex.android.player.VideoRendererListener2
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.decoder.DecoderCounters

/**
 * The controller's video renderer events with empty defaults, so implementers only handle the
 * callbacks they need. The decoder, input format and surface events arrive under the names
 * onDecoderInitialized, onVideoFormatChanged and onRenderedFirstFrame.
 */
interface VideoEventListener : VideoRendererListener2 {
    override fun onVideoEnabled(counters: DecoderCounters) {}

    override fun onVideoDisabled(counters: DecoderCounters) {}

    override fun onVideoDecoderInitialized(decoderName: String, initializedTimestampMs: Long, initializationDurationMs: Long) =
        onDecoderInitialized(decoderName, initializedTimestampMs, initializationDurationMs)

    override fun onVideoInputFormatChanged(format: Format) = onVideoFormatChanged(format)

    override fun onVideoSurfaceChanged(surface: Surface) = onRenderedFirstFrame(surface)

    override fun onDroppedFrames(droppedFrames: Int, elapsedMs: Long) {}

    fun onDecoderInitialized(decoderName: String, initializedTimestampMs: Long, initializationDurationMs: Long) {}

    fun onVideoFormatChanged(format: Format) {}

    fun onRenderedFirstFrame(surface: Surface) {}
}
