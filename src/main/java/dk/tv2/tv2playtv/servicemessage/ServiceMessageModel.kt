package dk.tv2.tv2playtv.servicemessage

import dk.tv2.tv2playtv.apollo.usecase.status.ServiceMessage
import io.reactivex.Observable

/**
 * Where ServiceMessagePresenter reads the service messages from.
 */
interface ServiceMessageModel {
    fun messages(): Observable<List<ServiceMessage>>
}
