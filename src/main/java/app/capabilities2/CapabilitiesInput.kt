package app.capabilities2

import com.apollographql.apollo3.api.Optional

/**
 * Only drm and format must be given; every other field defaults to Optional.Absent, which Apollo
 * keeps distinct from an explicit null.
 */
data class CapabilitiesInput(
        val audioCodec: Optional<Any?> = Optional.Absent,
        val codec: Optional<Any?> = Optional.Absent,
        val drm: List<Any?>,
        val dynamicRange: Optional<Any?> = Optional.Absent,
        val format: List<Any?>,
        val frameRate: Optional<Any?> = Optional.Absent,
        val lar: Optional<Any?> = Optional.Absent,
        val maxBPS: Optional<Any?> = Optional.Absent,
        val minBPS: Optional<Any?> = Optional.Absent,
        val resolution: Optional<Any?> = Optional.Absent
)
