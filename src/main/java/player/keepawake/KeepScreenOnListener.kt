/*
 * Keeps the view's screen on while content or an ad plays, and lets it turn off on pause, fatal
 * error or finish.
 */
package player.keepawake

import ads.AdInfo
import android.view.View
import dk.tv2.player.core.promoter.PlayerErrorException
import player.listeners.PlayerEventListener

class KeepScreenOnListener(private val view: View) : PlayerEventListener {

    override fun onPlaying() {
        view.keepScreenOn = true
    }

    override fun onPausing() {
        view.keepScreenOn = false
    }

    override fun onFatalPlaybackError(error: PlayerErrorException) {
        view.keepScreenOn = false
    }

    /**
     * An ad start also sets the flag, independent of onPlaying.
     */
    override fun onAdStarted(adInfo: AdInfo) {
        view.keepScreenOn = true
    }

    override fun onFinished() {
        view.keepScreenOn = false
    }
}
