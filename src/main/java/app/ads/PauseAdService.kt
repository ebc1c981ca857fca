/*
 * Retrofit calls for pause ads: one fetches an ad page as raw HTML from a full URL, the other
 * requests an impression URL.
 */
package app.ads

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Url

interface PauseAdService {

    @Headers("Accept: text/html")
    @GET
    fun fetchHtml(@Url url: String): Single<Response<String>>

    @GET
    fun trackImpression(@Url impressionUrl: String): Completable

}
