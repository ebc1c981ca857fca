/*
 * Remembers header strings in memory so later checks can tell whether one was already added.
 */
package app.preferences

class HeaderTracker{

    private val headers: MutableList<String> = ArrayList()

    fun addHeader(header: String) {
        headers.add(header)
    }

    fun containsHeader(header: String): Boolean = headers.contains(header)

}
