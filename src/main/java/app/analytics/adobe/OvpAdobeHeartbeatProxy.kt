package app.analytics.adobe

import dk.tv2.player.core.meta.Meta

/**
 * The heartbeat session that the live ad segments report to ([PlaybackTracker]): a content
 * segment starts a session, an ad break is suspended and stopped around its ads, each ad is
 * started (progress) and paused (ended).
 */
interface OvpAdobeHeartbeatProxy {
    fun onStart(info: Meta)
    fun onProgress(info: Meta)
    fun onSuspend(info: Meta)
    fun onPause(info: Meta)
    fun onStop()
    fun onFinished()
}
