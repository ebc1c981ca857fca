/*
 * Reads concurrency-lock settings from playback metadata items by key name, with every public
 * method going through one case-insensitive lookup.
 */
package dk.tv2.player.ovp.concurrency

import dk.tv2.player.core.apollo.data.playback.PlaybackInfo

internal object ConcurrencyDataUtil {
    /**
     * First case-insensitive name match wins; no match yields an empty string.
     */
    private fun findMetaByName(list: List<PlaybackInfo.Metadata.Item>, name: String): String {
        return list.firstOrNull {
            name.equals(it.name, ignoreCase = true)
        }?.value ?: ""
    }

    fun getLockTokens(lockData: List<PlaybackInfo.Metadata.Item>): LockTokens {
        return LockTokens(
                lockId = findMetaByName(lockData, "lockId"),
                lock = findMetaByName(lockData, "lock"),
                lockSequenceToken = findMetaByName(lockData, "lockSequenceToken")
        )
    }

    fun getServiceUrl(lockData: List<PlaybackInfo.Metadata.Item>): String {
        return findMetaByName(lockData, "concurrencyServiceUrl")
    }

    /**
     * Missing entry gives 0; "30" gives 30; a non-numeric value throws NumberFormatException.
     */
    fun getUpdateInterval(lockData: List<PlaybackInfo.Metadata.Item>): Long {
        return if (findMetaByName(lockData, "updateLockInterval").isEmpty()) {
            0
        } else {
            findMetaByName(lockData, "updateLockInterval").toLong()
        }
    }
}
