/*
 * Exposes recovery broadcasts and service messages from the model as LiveData. loadData subscribes
 * to both model streams, pushes each emitted list into its LiveData and logs errors, while stream
 * lookup is left to the model.
 */
package dk.tv2.tv2playtv.recovery

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import banners.TrackedBannersStorage
import dk.tv2.play.adobe.AdobeService
import dk.tv2.tv2playtv.data.error.ErrorResolver
import dk.tv2.tv2playtv.recovery.data.model.RecoveryBroadcast
import io.reactivex.rxjava3.disposables.Disposable
import logging.Logger
import navigation.NavigationPathResolver
import viewmodel.BaseViewModel

internal class RecoveryBroadcastViewModel(
    private val model: RecoveryBroadcastModel,
    navigationPathResolver: NavigationPathResolver,
    trackedBannersStorage: TrackedBannersStorage,
    errorResolver: ErrorResolver,
    adobeService: AdobeService,
) : BaseViewModel(navigationPathResolver, trackedBannersStorage, errorResolver, adobeService) {

    /**
     * Starts out already disposed, so the first dispose in observeServiceMessages does nothing.
     */
    private var serviceMessagesDisposable: Disposable = Disposable.disposed()
    private val broadcastsLive = MutableLiveData<List<RecoveryBroadcast>>()
    private val serviceMessages = MutableLiveData<List<RecoveryServiceMessage>>()

    val broadcasts: LiveData<List<RecoveryBroadcast>> = broadcastsLive
    val serviceMessagesLive: LiveData<List<RecoveryServiceMessage>> = serviceMessages

    private fun observeBroadcasts() {
        // This clears every subscription in the shared composite, so repeated loadData calls leave
        // no duplicate subscriptions.
        compositeDisposable().clear()
        compositeDisposable().add(model.broadcasts().subscribe(
            { broadcastsLive.j(it) },
            { Logger.error(it, "Error loading recovery broadcasts") }
        ))
    }

    private fun observeServiceMessages() {
        // Disposing the previous subscription keeps only one active.
        serviceMessagesDisposable.dispose()
        serviceMessagesDisposable = model.serviceMessages().subscribe(
            { serviceMessages.j(it) },
            { Logger.error(it, "Error loading service messages") }
        )
        compositeDisposable().add(serviceMessagesDisposable)
    }

    fun loadData() {
        // Order matters: observeBroadcasts clears the composite, so running it second would
        // dispose the new service-message subscription.
        observeBroadcasts()
        observeServiceMessages()
    }

    fun getRecoveryStream(broadcast: RecoveryBroadcast): RecoveryBroadcast.RecoveryStream = model.recoveryStream(broadcast)
}
