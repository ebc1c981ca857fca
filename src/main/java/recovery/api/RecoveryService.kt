package recovery.api

import G9.n_2
import dk.tv2.tv2playtv.recovery.data.model.RecoveryData
import yb.f_2
import yb.y_2

interface RecoveryService {

    /**
     * The caller supplies the full address as url. The result comes wrapped in n_2.
     */
    @f_2
    fun fetchRecovery(@y_2 url: String): n_2<RecoveryData>
}
