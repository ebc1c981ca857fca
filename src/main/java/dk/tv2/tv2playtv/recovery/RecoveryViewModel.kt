/*
 * Loads recovery broadcasts and service status messages into LiveData for the recovery screen.
 * start() runs both loads. Broadcast loading uses the inherited disposables container, while the
 * status subscription lives in its own field, and onCleared disposes both. Errors are only logged,
 * so each LiveData keeps its previous value.
 */
package dk.tv2.tv2playtv.recovery

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.content.ContentItemClickViewModel
import dk.tv2.play.adobe.AdobeService
import dk.tv2.tv2playtv.apollo.usecase.status.ServiceMessage
import dk.tv2.tv2playtv.data.error.ErrorResolver
import dk.tv2.tv2playtv.recovery.data.model.RecoveryBroadcast
import io.reactivex.rxjava3.disposables.Disposable
import navigation.NavigationPathResolver
import app.preferences.HeaderTracker
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import timber.log.Timber

@HiltViewModel
internal class RecoveryViewModel @Inject constructor(
        private val model: RecoveryModel,
        navigationPathResolver: NavigationPathResolver,
        trackedBannersStorage: HeaderTracker,
        errorResolver: ErrorResolver,
        adobeService: AdobeService
) : ContentItemClickViewModel(navigationPathResolver, trackedBannersStorage, errorResolver, adobeService) {

    /**
     * Starts already disposed, so the first dispose in observeServiceMessages is a no-op and no
     * null check is needed.
     */
    private var disposable: Disposable = Disposable.disposed()

    private val mutableBroadcasts = MutableLiveData<List<RecoveryBroadcast>>()
    val broadcasts: LiveData<List<RecoveryBroadcast>> = mutableBroadcasts

    private val mutableServiceMessages = MutableLiveData<List<ServiceMessage>>()
    val serviceMessages: LiveData<List<ServiceMessage>> = mutableServiceMessages

    private fun loadRecoveryBroadcasts() {
        // Clearing first cancels an earlier broadcast load, so repeated start() calls leave one
        // pending request. It also disposes anything else held in the inherited container.
        disposables.clear()
        disposables.add(model.getRecoveryBroadcasts().subscribe(
                { recoveryBroadcasts: List<RecoveryBroadcast> -> mutableBroadcasts.postValue(recoveryBroadcasts) },
                { error: Throwable -> Timber.e(error, "Error loading recovery broadcasts") }
        ))
    }

    private fun observeServiceMessages() {
        // Disposing first ends the previous status subscription, so repeated resumes do not stack
        // subscriptions.
        disposable.dispose()
        disposable = model.observeServiceStatus()
                .subscribe(
                        { serviceMessages: List<ServiceMessage> -> mutableServiceMessages.postValue(serviceMessages) },
                        { error: Throwable -> Timber.e(error, "Error loading service messages") }
                )
    }

    fun getPreferredStream(broadcast: RecoveryBroadcast) = model.getPreferredStream(broadcast)

    override fun onCleared() {
        disposable.dispose()
        disposables.dispose()
        super.onCleared()
    }

    fun start() {
        loadRecoveryBroadcasts()
        observeServiceMessages()
    }

}
