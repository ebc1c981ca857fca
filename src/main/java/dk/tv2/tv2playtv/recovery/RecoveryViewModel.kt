package dk.tv2.tv2playtv.recovery

import androidx.lifecycle.r_2
import androidx.lifecycle.t_2
import app.content.ContentItemClickViewModel
import dk.tv2.play.adobe.AdobeService
import dk.tv2.tv2playtv.apollo.usecase.status.ServiceMessage
import dk.tv2.tv2playtv.data.error.ErrorResolver
import dk.tv2.tv2playtv.recovery.data.model.RecoveryBroadcast
import io.reactivex.rxjava3.disposables.Disposable
import navigation.NavigationPathResolver
import app.preferences.HeaderTracker

internal class RecoveryViewModel(
        private val model: RecoveryModel,
        navigationPathResolver: NavigationPathResolver,
        trackedBannersStorage: HeaderTracker,
        errorResolver: ErrorResolver,
        adobeService: AdobeService
) : ContentItemClickViewModel(navigationPathResolver, trackedBannersStorage, errorResolver, adobeService) {

    /**
     * Starts disposed so the first dispose() in observeServiceMessages has nothing to cancel.
     */
    private var disposable: Disposable = Disposable.disposed()

    private val mutableBroadcasts = t_2<List<RecoveryBroadcast>>()
    val broadcasts: r_2<List<RecoveryBroadcast>> = mutableBroadcasts

    private val mutableServiceMessages = t_2<List<ServiceMessage>>()
    val serviceMessages: r_2<List<ServiceMessage>> = mutableServiceMessages

    private fun loadRecoveryBroadcasts() {
        disposables.f()
        // The error handler only logs and posts nothing, so observers keep the last delivered
        // list.
        disposables.c(model.getRecoveryBroadcasts().Z(
                { recoveryBroadcasts: List<RecoveryBroadcast> -> mutableBroadcasts.j(recoveryBroadcasts) },
                { error: Throwable -> zb.a_2.c(error, "Error loading recovery broadcasts") }
        ))
    }

    private fun observeServiceMessages() {
        // Disposing first keeps a single service status subscription alive across repeated start()
        // calls.
        disposable.dispose()
        disposable = model.observeServiceStatus()
                .Z(
                        { serviceMessages: List<ServiceMessage> -> mutableServiceMessages.j(serviceMessages) },
                        { error: Throwable -> zb.a_2.c(error, "Error loading service messages") }
                )
    }

    fun getPreferredStream(broadcast: RecoveryBroadcast) = model.getPreferredStream(broadcast)

    /**
     * Called from the fragment's onResume, so both loads repeat on every resume.
     */
    fun start() {
        loadRecoveryBroadcasts()
        observeServiceMessages()
    }

}
