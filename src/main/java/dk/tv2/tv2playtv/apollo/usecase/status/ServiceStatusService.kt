/*
 * Retrofit API fetching the message list from a URL supplied per call.
 */
package dk.tv2.tv2playtv.apollo.usecase.status

import io.reactivex.rxjava3.core.Single
import retrofit2.http.GET
import retrofit2.http.Url

interface ServiceStatusService {
    @GET
    fun listServiceMessages(@Url url: String): Single<List<ServiceMessage>>
}
