/*
 * Fetches service messages from the configured status URL, appends a debug recovery-mode entry
 * when that mode is active, and returns the list sorted. Work is subscribed on the IO scheduler
 * and delivered on the UI scheduler, and upstream failures become an empty list.
 */
package dk.tv2.tv2playtv.apollo.usecase.status

import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.core.Single
import android.content.Context
import dk.tv2.tv2playtv.utils.network.BaseUrlProvider
import app.preferences.RecoveryModeChecker
import app.query.StringResources

class ServiceStatusUseCase(
    private val context: Context,
    private val service: ServiceStatusService,
    private val baserUrlProvider: BaseUrlProvider,
    private val recoveryModeStorage: RecoveryModeChecker,
    private val ioScheduler: Scheduler,
    private val uiScheduler: Scheduler
) {

    fun getServiceStatus(): Single<List<ServiceMessage>> {
        return service.listServiceMessages(baserUrlProvider.statusUrl)
            .flatMap {
                when {
                    // Checked per response, when the fetch succeeds, not when the Single is built.
                    recoveryModeStorage.isRecoveryModeActive() -> {
                        Single.just(addDebugRecoveryMode(it, true))
                    }
                    else -> Single.just(it)
                }
            }
            .subscribeOn(ioScheduler)
            .observeOn(uiScheduler)
            .onErrorReturn { emptyList<ServiceMessage>() }
            .map { it.filterNotNull() }
            .map { messages -> ServiceMessageSort.sort(messages) }
    }

    private fun addDebugRecoveryMode(messages: List<ServiceMessage>, enabled: Boolean = false):List<ServiceMessage> {
        if(enabled) {
            val mutableMessages = messages.toMutableList()
            // Copies EMPTY, so the entry keeps severity 1 and state open; recoveryEnabled true
            // puts it first after sorting.
            mutableMessages.add(ServiceMessage.EMPTY.copy(
                    description = context.getString(StringResources.DEBUG_RECOVERY_MODE),
                    recoveryEnabled = true))

            return mutableMessages.toList()
        }

        return messages
    }
}
