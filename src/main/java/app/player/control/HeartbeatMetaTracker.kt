/*
 * Reports ad segment meta to the heartbeat proxy and remembers the last ad meta it started, so
 * finishing, switching or resetting pauses that meta once and then forgets it; meta that is not an
 * ad is ignored.
 */
package app.player.control

import app.analytics.adobe.OvpAdobeHeartbeatProxy
import dk.tv2.player.core.meta.Meta

class HeartbeatMetaTracker(private val heartbeatProxy: OvpAdobeHeartbeatProxy) {
    private var currentMeta: Meta = Meta.empty

    private fun startTracking(meta: Meta) {
        if (meta.isAd) {
            currentMeta = meta
            heartbeatProxy.onProgress(meta)
            heartbeatProxy.onSuspend(currentMeta)
        }
    }

    /**
     * Finishing first pauses the old meta before startTracking can overwrite currentMeta.
     */
    fun switchMeta(meta: Meta) {
        finishTracking()
        startTracking(meta)
    }

    fun updateMeta(meta: Meta) {
        if (meta.isAd) {
            heartbeatProxy.onProgress(meta)
        }
    }

    fun reset() {
        finishTracking()
        heartbeatProxy.onStop()
    }

    fun finishTracking() {
        if (!currentMeta.isEmpty) {
            heartbeatProxy.onPause(currentMeta)
            currentMeta = Meta.empty
        }
    }
}
