package app.capabilities2

import com.apollographql.apollo3.api.Optional
import dk.tv2.player.mobile.type.*

/**
 * Only drm and format must be given; every other field defaults to Optional.Absent, which Apollo
 * keeps distinct from an explicit null.
 */
data class CapabilitiesInput(
        val audioCodec: Optional<List<AudioCodec?>?> = Optional.Absent,
        val codec: Optional<List<Codec?>?> = Optional.Absent,
        val drm: List<Drm?>,
        val dynamicRange: Optional<List<DynamicRange?>?> = Optional.Absent,
        val format: List<Format?>,
        val frameRate: Optional<List<String?>?> = Optional.Absent,
        val lar: Optional<List<Lar?>?> = Optional.Absent,
        val maxBPS: Optional<List<MaxBPS?>?> = Optional.Absent,
        val minBPS: Optional<List<MinBPS?>?> = Optional.Absent,
        val resolution: Optional<List<String?>?> = Optional.Absent
)
