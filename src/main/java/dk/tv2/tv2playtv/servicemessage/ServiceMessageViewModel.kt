/*
 * Requests service status through loadServiceStatus and routes the outcome into two separate
 * streams. A non-empty message list goes to messageLiveData, while an empty list and the third
 * callback both go to emptyLiveData.
 */
package dk.tv2.tv2playtv.servicemessage

import androidx.lifecycle.LiveData
import base.BaseViewModel3
import dk.tv2.play.adobe.AdobeService
import dk.tv2.tv2playtv.apollo.usecase.status.ServiceStatusUseCase
import dk.tv2.tv2playtv.data.error.ErrorResolver
import dk.tv2.tv2playtv.utils.livedata.SingleLiveData

class ServiceMessageViewModel(
    private val serviceMessageUseCase: ServiceStatusUseCase,
    errorResolver: ErrorResolver,
    adobeService: AdobeService
) : BaseViewModel3(errorResolver, adobeService) {

    private val emptyData = SingleLiveData<Unit>()
    val emptyLiveData: LiveData<Unit> = emptyData

    private val messageData = SingleLiveData<List<*>>()
    val messageLiveData: LiveData<List<*>> = messageData

    private fun postMessages(messages: List<*>) {
        // An empty list takes the same path as the fallback callback, so observers never get an
        // empty message list.
        if (messages.isEmpty()) {
            emptyData.j(Unit)
        } else {
            messageData.j(messages)
        }
    }

    fun onViewCreated() {
        loadServiceStatus(
            serviceMessageUseCase.getServiceStatus(),
            ::postMessages,
            { emptyData.j(Unit) }
        )
    }
}
