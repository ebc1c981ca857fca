/*
 * Retrofit declaration that reads the region from a host given at call time, built on
 * ApiClients.signedRetrofit.
 */
package app.region

import io.reactivex.rxjava3.core.Single
import app.network.ApiClients
import dk.tv2.player.core.region.RegionResponse
import retrofit2.http.GET
import retrofit2.http.Path

interface RegionApi {

    /**
     * The leading // makes the URL scheme-relative, so the {host} value replaces the base URL's
     * host.
     */
    @GET("//{host}/userpreferences/region")
    fun fetchRegion(@Path("host") host: String): Single<RegionResponse>

    companion object {
        /**
         * Creates remote api interface implementation
         */
        fun createApi(): RegionApi = ApiClients.signedRetrofit.create(RegionApi::class.java)
    }
}
