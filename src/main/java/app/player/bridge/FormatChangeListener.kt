/*
 * Video renderer listener with a no-op audio bitrate callback, so implementers may skip it.
 */
package app.player.bridge

import com.branovex.android.player.VideoRendererListener
import com.google.android.exoplayer2.Format

interface FormatChangeListener : VideoRendererListener {
    override fun onAudioBitrateChanged(format: Format, reason: Int, position: Long) {}
}
