package app.capabilities

import dk.tv2.player.mobile.type.Codec
import dk.tv2.player.mobile.type.Drm
import dk.tv2.player.mobile.type.DynamicRange

/**
 * What the device can play, as reported to the playback API.
 */
interface CapabilityProvider {
    fun getResolutions(): List<String>

    fun supportsHevc(): Boolean

    fun getDynamicRanges(): List<DynamicRange>

    fun getCodecs(): List<Codec>

    fun getDrmTypes(): List<Drm>
}
