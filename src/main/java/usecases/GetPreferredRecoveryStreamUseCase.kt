package usecases

import dk.tv2.tv2playtv.recovery.data.model.RecoveryBroadcast
import javax.inject.Inject

/**
 * The stream to play for a recovery broadcast: the first one the list gives, or null when it has none.
 */
class GetPreferredRecoveryStreamUseCase @Inject constructor() {
    fun getPreferredStream(broadcast: RecoveryBroadcast): RecoveryBroadcast.RecoveryStream? = broadcast.streams.firstOrNull()
}
