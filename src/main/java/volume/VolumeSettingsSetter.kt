package volume

import android.content.Context

/**
 * Handed to the playback controls for the device's volume settings.
 */
class VolumeSettingsSetter(private val context: Context)
