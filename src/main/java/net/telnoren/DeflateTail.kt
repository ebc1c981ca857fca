package net.telnoren

import okio.ByteString
import okio.ByteString.Companion.decodeHex

/**
 * The four bytes (00 00 ff ff) that end a deflate block flushed with SYNC_FLUSH.
 */
internal object DeflateTail {
    private val TAIL = "0000ffff".decodeHex()

    fun bytes(): ByteString = TAIL
}
