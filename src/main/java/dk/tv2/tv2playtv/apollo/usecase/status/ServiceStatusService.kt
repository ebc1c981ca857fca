package dk.tv2.tv2playtv.apollo.usecase.status

import io.reactivex.rxjava3.core.Single
import yb.f_2
import yb.y_2

/**
 * Callers pass the complete status URL; the use case supplies BaseUrlProvider.statusUrl.
 */
interface ServiceStatusService {
    @f_2
    fun listServiceMessages(@y_2 url: String): Single<List<ServiceMessage>>
}
