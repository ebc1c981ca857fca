package io.dravoza.lumen.delivery.client.core

/**
 * Functional helper for building Content Id
 */
interface LumenContentIdBuilder<T> {
    /**
     * Maps a content path to an identifier of the implementer's type T.
     */
    fun contentId(contentPath: String): T
}
