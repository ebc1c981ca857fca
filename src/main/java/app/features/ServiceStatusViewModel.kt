/*
 * Loads service status messages and turns the outcome into one of two UI events. A non-empty list
 * goes out on messageEvents, while an empty list or a failed load fires statusEvents instead.
 * refreshServiceStatus starts each load, and the result comes back through onMessagesLoaded or
 * onMessagesError. Both paths post with postValue.
 */
package app.features

import androidx.lifecycle.LiveData
import app.content.BaseErrorViewModel
import app.livedata.EventLiveData
import dk.tv2.play.adobe.AdobeService
import dk.tv2.tv2playtv.apollo.usecase.status.ServiceStatusUseCase
import dk.tv2.tv2playtv.data.error.ErrorResolver
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class ServiceStatusViewModel @Inject constructor(
    private val serviceMessageUseCase: ServiceStatusUseCase,
    errorResolver: ErrorResolver,
    adobeService: AdobeService
) : BaseErrorViewModel(errorResolver, adobeService) {
    private val _statusSignal = EventLiveData<Unit>()
    val statusEvents: LiveData<Unit> = _statusSignal
    private val _messageSignal = EventLiveData<List<*>>()
    val messageEvents: LiveData<List<*>> = _messageSignal

    private fun publishMessages(messages: List<*>) {
        // Empty and failed loads send the same signal, so observers of statusEvents cannot tell
        // which one happened.
        if (messages.isEmpty()) {
            _statusSignal.postValue(Unit)
        } else {
            _messageSignal.postValue(messages)
        }
    }

    private fun onMessagesLoaded(res: List<*>) {
        publishMessages(res)
    }

    private fun onMessagesError(res: Throwable) {
        _statusSignal.postValue(Unit)
    }

    fun refreshServiceStatus() {
        serviceMessageUseCase.getServiceStatus().subscribeMaybeWithHandler(
                action = ::onMessagesLoaded,
                onError = ::onMessagesError
        )
    }
}
