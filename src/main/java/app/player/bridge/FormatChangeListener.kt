package app.player.bridge

import com.branovex.android.player.O_2
import com.google.android.exoplayer2.Format

interface FormatChangeListener : O_2 {
    /**
     * This empty default lets implementers ignore format changes.
     */
    override fun a(format: Format, reason: Int, position: Long) {}
}
