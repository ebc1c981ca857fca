/*
 * Reads header lines from a buffered source into an OkHttp Headers object until the first empty
 * line, and all lines draw on one shared size budget.
 */
package app.network.headers

import okhttp3.Headers
import okio.BufferedSource

/**
 * Reads headers from an input source.
 */
class HeaderReader(private val source: BufferedSource) {

    private var headerLimit = 256 * 1024L; // 256 Kb

    /**
     * Read a list of headers.
     */
    fun readHeaders(): Headers {
        val builder = Headers.Builder()

        while (true) {
            val nextLine = readLine()

            if (nextLine.length == 0) {
                break
            }

            builder.add(nextLine)
        }

        return builder.build()
    }

    fun readLine(): String {
        val result = source.readUtf8LineStrict(headerLimit)
        // The budget shrinks by each line's character count; for example, a 100-character first
        // line leaves 262044 for the lines after it.
        headerLimit -= result.length

        return result
    }

    companion object
}
