package dk.tv2.tv2playtv.servicemessage

import dk.tv2.tv2playtv.apollo.usecase.status.ServiceMessage
import dk.tv2.tv2playtv.apollo.usecase.status.ServiceMessageSort
import io.reactivex.functions.Function

/**
 * Stateless singleton wrapping ServiceMessageSort so it can be passed directly to RxJava map().
 */
object ActiveMessageMapper : Function<List<ServiceMessage>, List<ServiceMessage>> {

    override fun apply(messages: List<ServiceMessage>): List<ServiceMessage> {
        return ServiceMessageSort.sort(messages)
    }
}
