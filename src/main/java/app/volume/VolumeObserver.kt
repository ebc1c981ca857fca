/*
 * Reacts to content change notifications by reporting the music stream volume, as a percentage of
 * its maximum, to the bound playback controls.
 */
package app.volume

import android.content.Context
import android.database.ContentObserver
import android.media.AudioManager
import android.os.Handler
import dk.tv2.player.core.controls.PlaybackControls

class VolumeObserver(context: Context, handler: Handler) : ContentObserver(handler) {
    private val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    private var controls: PlaybackControls? = null

    fun bindControls(controls: PlaybackControls) {
        this.controls = controls
        updateVolume()
    }

    /**
     * Integer percentage of the maximum, rounded down: volume 7 of max 15 gives 700 / 15 = 46.
     */
    private fun updateVolume() {
        val volume =
            audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * 100 / audioManager.getStreamMaxVolume(
                AudioManager.STREAM_MUSIC
            )
        controls?.notifyVolumeChanged(volume)
    }

    /**
     * Only changes made elsewhere trigger an update; self-notifications are also switched off
     * below.
     */
    override fun onChange(selfChange: Boolean) {
        if (!selfChange) {
            updateVolume()
        }
    }

    override fun deliverSelfNotifications(): Boolean {
        return false
    }
}
