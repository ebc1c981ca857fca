/*
 * Orders messages with recovery entries first, then by ascending severity.
 */
package dk.tv2.tv2playtv.apollo.usecase.status

object ServiceMessageSort {

    fun sort(messages: List<ServiceMessage>): List<ServiceMessage> =
        messages.sortedWith(compareBy<ServiceMessage> { !it.recoveryEnabled }.thenBy { it.severity })
}
