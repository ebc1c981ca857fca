/*
 * Retrofit definition of the consent endpoint. Both calls use the same path and API version
 * header: GET reads pending consents and POST answers one of them.
 */
package dk.tv2.android.login.consent

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

internal interface ConsentsService {
    /**
     * fetch=new is fixed in the path, and the two context values are appended as query parameters.
     */
    @GET("api/user/current/taps?fetch=new")
    @Headers("x-api-version: 2")
    fun getConsents(
        @Query("contextPlatform") contextPlatform: String,
        @Query("contextApplication") application: String
    ): Single<Consents>

    /**
     * Used for both accepting and postponing, which only the action field of the body tells apart.
     * The Completable carries no response body.
     */
    @POST("api/user/current/taps")
    @Headers("x-api-version: 2")
    fun acceptConsent(
        @Query("contextPlatform") contextPlatform: String,
        @Query("contextApplication") application: String,
        @Body body: AcceptRequest
    ): Completable
}
