package recovery.api

import io.reactivex.rxjava3.core.Single
import dk.tv2.tv2playtv.recovery.data.model.RecoveryData
import retrofit2.http.GET
import retrofit2.http.Url

interface RecoveryService {

    /**
     * The caller supplies the full address as url. The result comes wrapped in a Single.
     */
    @GET
    fun fetchRecovery(@Url url: String): Single<RecoveryData>
}
