package app.network.headers

import ib.f_2
import okhttp3.s_2

/**
 * Reads headers from an input source.
 */
class HeaderReader(private val source: f_2) {

    /**
     * One budget for every header line this reader returns; each read shrinks it and nothing
     * restores it.
     */
    private var headerLimit = 256 * 1024L; // 256 Kb

    /**
     * Read a list of headers.
     */
    fun readHeaders(): s_2 {
        val builder = s_2.a_2()

        while (true) {
            val nextLine = readLine()

            // An empty line ends the header block and is not added.
            if (nextLine.length == 0) {
                break
            }

            builder.c(nextLine)
        }

        return builder.f()
    }

    fun readLine(): String {
        val result = source.Y(headerLimit)
        headerLimit -= result.length

        return result
    }

    companion object
}
