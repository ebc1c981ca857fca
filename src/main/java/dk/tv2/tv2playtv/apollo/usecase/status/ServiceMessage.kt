/*
 * Carries one status message; entries default to recoveryEnabled false.
 */
package dk.tv2.tv2playtv.apollo.usecase.status

data class ServiceMessage(
    val id: String,
    val description: String?,
    val severity: Int,
    val link: String?,
    val streamingUrl: String?,
    val state: String,
    val created: Long,
    val updated: Long,
    val recoveryEnabled: Boolean = false
) {
    companion object {
        /**
         * Both timestamps are fixed once, when the companion object initializes.
         */
        val EMPTY = ServiceMessage("", "", 1, null, null, "open", System.currentTimeMillis(), System.currentTimeMillis())
    }
}
