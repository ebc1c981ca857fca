package app.analytics.adobe

import dk.tv2.player.core.meta.Meta

/**
 * The heartbeat session that the live ad segments report to ([PlaybackTracker]): onStart starts a
 * content segment's session, onSuspend starts an ad break and onStop ends it, onProgress starts an
 * ad and onPause ends it, onFinished ends the session.
 */
interface OvpAdobeHeartbeatProxy {
    fun onStart(info: Meta)
    fun onProgress(info: Meta)
    fun onSuspend(info: Meta)
    fun onPause(info: Meta)
    fun onStop()
    fun onFinished()
}
