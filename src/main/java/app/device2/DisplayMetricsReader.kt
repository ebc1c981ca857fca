package app.device2

import com.google.android.exoplayer2.util.Util
import android.content.Context
import android.graphics.Point
import dk.tv2.player.core.utils.player.capabilities.PlaybackResolution
import kotlin.math.max
import kotlin.math.min

class DisplayMetricsReader(private val context: Context) {

    private fun getDisplaySize(): Point {
        return Util.getCurrentDisplayModeSize(context)
    }

    private fun getSmallerDimension(): Int {
        return min(getWidth(), getHeight())
    }

    private fun getLargerDimension(): Int {
        return max(getWidth(), getHeight())
    }

    fun getHeight(): Int {
        return getDisplaySize().y
    }

    fun getWidth(): Int {
        return getDisplaySize().x
    }

    /**
     * Compares the larger display side with the width and the smaller with the height, so orientation does not
     * matter. A 1080x1920 portrait display is checked as 1920 and 1080.
     */
    fun fitsResolution(playbackResolution: PlaybackResolution): Boolean {
        return getLargerDimension() >= playbackResolution.width && getSmallerDimension() >= playbackResolution.height
    }
}
