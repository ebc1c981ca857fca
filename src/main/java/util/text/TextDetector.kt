package util.text

import math.IntMath
import buffer.Buffer
import java.io.EOFException

/**
 * Heuristic for detecting if data is a string of text we can print to a terminal.
 */
fun Buffer.isTextual(): Boolean {
    try {
        val prefix = Buffer()
        // Only up to 64 bytes are copied and at most 16 code points are checked. The receiver is
        // not consumed. An empty buffer counts as text.
        val byteCount = IntMath.coerceAtMost(size(), 64L)
        copyTo(prefix, 0, byteCount)
        for (i in 0 until 16) {
            if (prefix.exhausted()) {
                break
            }
            val codePoint = prefix.readUtf8CodePoint()
            // Whitespace control characters such as tab and newline are allowed. Any other control
            // character means the data is not text.
            if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                return false
            }
        }
        return true
    } catch (e: EOFException) {
        return false // Truncated UTF-8 sequence.
    }
}
