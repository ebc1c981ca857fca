package dk.tv2.tv2playtv.servicemessage

import dk.tv2.tv2playtv.core.model.servicemessage.ServiceMessage
import dk.tv2.tv2playtv.core.model.servicemessage.ServiceMessageMapper
import io.reactivex.functions.Function

/**
 * Stateless singleton wrapping ServiceMessageMapper so it can be passed directly to RxJava map().
 */
object ActiveMessageMapper : Function<List<ServiceMessage>, List<ServiceMessage>> {

    override fun apply(messages: List<ServiceMessage>): List<ServiceMessage> {
        return ServiceMessageMapper.map(messages)
    }
}
