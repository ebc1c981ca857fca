package app.player.control

import app.analytics.adobe.OvpAdobeHeartbeatProxy
import dk.tv2.player.core.meta.Meta

class HeartbeatMetaTracker(private val heartbeatProxy: OvpAdobeHeartbeatProxy) {
    private var currentMeta: Meta = Meta.empty

    private fun startTracking(meta: Meta) {
        // Non-ad metas are ignored, so after switchMeta nothing is tracked.
        if (meta.isIsAd) {
            currentMeta = meta
            heartbeatProxy.updateMeta(meta)
            heartbeatProxy.setCurrentMeta(currentMeta)
        }
    }

    fun switchMeta(meta: Meta) {
        finishTracking()
        startTracking(meta)
    }

    fun updateMeta(meta: Meta) {
        if (meta.isIsAd) {
            heartbeatProxy.updateMeta(meta)
        }
    }

    fun reset() {
        finishTracking()
        heartbeatProxy.reset()
    }

    fun finishTracking() {
        // An empty meta means nothing was started, so finish reaches the proxy once per started
        // meta.
        if (!currentMeta.isEmpty) {
            heartbeatProxy.finishTracking(currentMeta)
            currentMeta = Meta.empty
        }
    }
}
