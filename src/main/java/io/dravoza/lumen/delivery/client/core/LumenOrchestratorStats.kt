/*
 * Holds a list of per-CDN record stats. empty() gives an instance backed by a new empty list, and
 * toString prints that list.
 */
package io.dravoza.lumen.delivery.client.core

import java.util.ArrayList

class LumenOrchestratorStats internal constructor(val cdns: List<LumenCdnRecordStats>) {
    override fun toString(): String {
        return "LumenOrchestratorStats{mCdns=$cdns}"
    }

    companion object {
        fun empty(): LumenOrchestratorStats {
            return LumenOrchestratorStats(ArrayList())
        }
    }

}
