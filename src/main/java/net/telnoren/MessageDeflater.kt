/*
 * Compresses one WebSocket message in place: the payload drains through a raw deflate sink into a
 * private buffer and is flushed there. Its four-byte tail is then trimmed, or a zero byte
 * appended, and the result is written back into the caller's buffer.
 */
package net.telnoren

import java.io.Closeable
import java.util.zip.Deflater
import okio.Buffer
import okio.ByteString
import okio.DeflaterSink

/**
 * Deflate for compression a WebSockets message following the spec of context takeover.
 */
internal class MessageDeflater(
    private val noContextTakeover: Boolean
) : Closeable {

    private val compressedBuffer = Buffer()
    /**
     * Level -1 selects the default compression level, and true leaves out the zlib header and
     * checksum, giving raw deflate data.
     */
    private val deflater = Deflater(-1, true)
    private val deflaterSink = DeflaterSink(compressedBuffer, deflater)

    private fun Buffer.endsWithTail(tail: ByteString) = rangeEquals(size - tail.size, tail)

    fun deflate(buffer: Buffer) {
        require(compressedBuffer.size == 0L)

        if (noContextTakeover) {
            deflater.reset()
        }

        with(deflaterSink) {
            write(buffer, buffer.size)
            flush()
        }

        when (compressedBuffer.endsWithTail(DeflateTail.bytes())) {
            true -> compressedBuffer.readAndWriteUnsafe().use {
                it.resizeBuffer(compressedBuffer.size - 4)
            }

            false -> compressedBuffer.writeByte(0x00)
        }

        buffer.write(compressedBuffer, compressedBuffer.size)
    }

    override fun close() {
        deflaterSink.close()
    }
}
