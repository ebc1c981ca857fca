/*
 * Holds the details of a concurrency failure, including the response code and correlation id.
 */
package dk.tv2.player.ovp.concurrency

data class ConcurrencyError(
    val title: String,
    val description: String,
    val responseCode: Int,
    val correlationId: String,
    val isException: Boolean,
)
