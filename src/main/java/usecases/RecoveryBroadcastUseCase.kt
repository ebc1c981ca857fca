/*
 * Hands the broadcast request straight to the injected repository and returns its Single
 * unchanged, adding no mapping or threading.
 */
package usecases

import dk.tv2.tv2playtv.recovery.data.model.RecoveryBroadcast
import io.reactivex.rxjava3.core.Single
import javax.inject.Inject
import recovery.RecoveryRepository

/**
 * The broadcasts of the recovery list.
 */
class RecoveryBroadcastUseCase @Inject constructor(private val repository: RecoveryRepository) {
    fun getBroadcasts(): Single<List<RecoveryBroadcast>> = repository.getBroadcasts()
}
