/*
 * Forwards broadcast and preferred-stream lookups to their use cases, and exposes the service
 * status as an Observable.
 */
package dk.tv2.tv2playtv.recovery

import dk.tv2.tv2playtv.apollo.usecase.status.ServiceStatusUseCase
import dk.tv2.tv2playtv.recovery.data.model.RecoveryBroadcast
import usecases.GetPreferredRecoveryStreamUseCase
import usecases.RecoveryBroadcastUseCase
import io.reactivex.rxjava3.core.Observable
import javax.inject.Inject

internal class RecoveryModel @Inject constructor(
        private val recoveryBroadcastUseCase: RecoveryBroadcastUseCase,
        private val getPreferredRecoveryStreamUseCase: GetPreferredRecoveryStreamUseCase,
        private val serviceMessageUseCase: ServiceStatusUseCase
) {

    fun getRecoveryBroadcasts() =
            recoveryBroadcastUseCase.getBroadcasts()

    fun getPreferredStream(broadcast: RecoveryBroadcast) =
            getPreferredRecoveryStreamUseCase.getPreferredStream(broadcast)

    /**
     * defer calls getServiceStatus anew for each subscriber, so every start() in the view model
     * issues a fresh request instead of reusing a source built once.
     */
    fun observeServiceStatus() = Observable.defer {
        serviceMessageUseCase
                .getServiceStatus()
                .toObservable()
    }
}
