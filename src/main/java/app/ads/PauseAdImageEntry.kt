/*
 * Pause ad image URL and size; empty() shares one blank instance with -1 sizes.
 */
package app.ads

data class PauseAdImageEntry(
    val adUrl: String,
    val width: Int,
    val height: Int,
) {
    companion object {
        private val EMPTY = PauseAdImageEntry("", -1, -1)
        fun empty() = EMPTY
    }
}
