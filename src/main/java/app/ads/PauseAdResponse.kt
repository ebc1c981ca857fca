/*
 * Pairs a pause ad image with its impression URL; empty() gives one shared blank instance.
 */
package app.ads

data class PauseAdResponse(
    val impressionUrl: String,
    val adImageEntry: PauseAdImageEntry,
) {
    companion object {
        private val EMPTY = PauseAdResponse("", PauseAdImageEntry.empty())
        fun empty() = EMPTY
    }
}
