/*
 * Decompresses one WebSocket message in place: the compressed bytes plus an appended 0x0000FFFF
 * marker go into a private buffer. The raw inflater reads from that buffer until it has consumed
 * all of this input, writing the output back into the caller's buffer.
 */
package net.telnoren

import java.io.Closeable
import java.util.zip.Inflater
import okio.Buffer
import okio.InflaterSource

/**
 * Inflater for decompressing a WebSockets message following the spec of context takeover.
 */
internal class MessageInflater(
    private val noContextTakeover: Boolean
) : Closeable {

    private val inputBuffer = Buffer()
    private val inflater = Inflater(true)
    private val inflaterSource = InflaterSource(inputBuffer, inflater)

    fun inflate(buffer: Buffer) {
        require(inputBuffer.size == 0L)

        if (noContextTakeover) {
            inflater.reset()
        }

        with(inputBuffer) {
            writeAll(buffer)
            writeInt(0x0000FFFF)
        }

        // bytesRead counts across all messages, so the stop point is its current value plus the
        // bytes queued for this message.
        val totalInput = inflater.bytesRead + inputBuffer.size

        do {
            inflaterSource.readOrInflate(buffer, Long.MAX_VALUE)
        } while (inflater.bytesRead < totalInput)
    }

    override fun close() {
        inflaterSource.close()
    }
}
