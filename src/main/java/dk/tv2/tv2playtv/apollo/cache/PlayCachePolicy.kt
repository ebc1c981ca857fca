package dk.tv2.tv2playtv.apollo.cache

/**
 * Durations are in milliseconds, read through durationMS.
 */
enum class PlayCachePolicy(val durationMS: Long) {
    NETWORK_ONLY(0),         // No caching, always network
    SHORT_CACHE(30_000),     // 30 seconds
    CURATED_PAGE_CACHE(900_000),    // 15 minutes
    NORMAL_CACHE(3_600_000), // 60 minutes
    /**
     * 24 * 3_600_000 = 86_400_000 ms, computed as Int and well within range.
     */
    LONG_CACHE(24 * 3_600_000) // 24 hours
}
