package app.writer

/**
 * Converts a JSON scope stack into path segments: scopes 1 and 2 contribute
 * their index, scopes 3 to 5 their name when one is set.
 */
object PathCollector {
    /**
     * Result mixes Int indices and String names. Null names are skipped, so the list can be
     * shorter than stackSize.
     */
    fun collectPaths(
        stackSize: Int,
        stack: IntArray,
        pathNames: Array<String?>,
        pathIndices: IntArray
    ): List<Any> {
        val paths = mutableListOf<Any>()

        // Only the first stackSize entries count, and scope codes outside 1 to 5 add nothing.
        for (index in 0 until stackSize) {
            when (stack[index]) {
                1,
                2 -> paths += pathIndices[index]

                3,
                4,
                5 -> {
                    pathNames[index]?.let { paths += it }
                }
            }
        }

        return paths
    }
}
