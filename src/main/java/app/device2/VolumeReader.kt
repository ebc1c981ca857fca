/*
 * Reports the music stream volume as a percentage of its maximum.
 */
package app.device2

import android.content.Context
import android.media.AudioManager

class VolumeReader {

    fun getVolumePercent(context: Context?): Float {
        return try {
            // A null context makes this cast throw, and the catch below turns that into 1.
            val audioManager = context?.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            val streamType = AudioManager.STREAM_MUSIC

            // For example, level 5 of a 15-step maximum gives 5 / 15 * 100 ≈ 33.3.
            return audioManager.getStreamVolume(streamType)
                .toFloat() / audioManager.getStreamMaxVolume(streamType) * 100
        } catch (e: Exception) {
            1F
        }
    }
}
