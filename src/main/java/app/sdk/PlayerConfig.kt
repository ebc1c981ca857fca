/*
 * Holds player settings the host app can override, with ads enabled and 15000 as the skip duration
 * by default.
 */
package app.sdk

import dk.tv2.player.core.Platform

data class PlayerConfig (
    val appVersion: String = "",
    val isDebug: Boolean = false,
    val platform: Platform = Platform.Play,
    val isAdsEnabled: Boolean = true,
    val accentColor: Int = 0xFF1AACD6.toInt(),
    val adColor: Int = 0xFFF2C50E.toInt(),
    val playbackSkipDuration: Long = 15000L
) {
    companion object {}
}
