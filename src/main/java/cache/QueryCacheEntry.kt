/*
 * Holds a cached query object with the time it was stored, compared by both values.
 */
package cache

internal class QueryCacheEntry(
    val query: Any,
    val timeStamp: Long
) {
    override fun equals(other: Any?): Boolean {
        when {
            this === other -> return true
            other !is QueryCacheEntry -> return false
        }
        if (query != other.query) {
            return false
        }
        return timeStamp == other.timeStamp
    }

    override fun hashCode(): Int {
        // Combines both fields with the multiplier 31, so entries that are equal get equal hashes.
        return query.hashCode() * HASH + timeStamp.hashCode()
    }

    override fun toString(): String = "PlayQueryCacheObject(query=$query, timeStamp=$timeStamp)"

    private companion object {
        const val HASH = 31
    }
}
