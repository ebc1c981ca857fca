package recovery

import dk.tv2.tv2playtv.recovery.data.model.RecoveryBroadcast
import dk.tv2.tv2playtv.utils.network.BaseUrlProvider
import io.reactivex.rxjava3.core.Single
import recovery.api.RecoveryService

/**
 * Reads the recovery list from its full address, which the base URL provider gives.
 */
class RecoveryRepository(
    private val recoveryService: RecoveryService,
    private val urlProvider: BaseUrlProvider
) {
    fun getBroadcasts(): Single<List<RecoveryBroadcast>> =
        recoveryService.fetchRecovery(urlProvider.recoveryUrl).map { it.data.broadcasts.nodes }
}
