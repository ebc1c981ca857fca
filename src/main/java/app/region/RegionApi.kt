package app.region

import G9.n_2
import app.network.ApiClients
import dk.tv2.player.core.region.RegionResponse
import yb.f_2
import yb.s_2

interface RegionApi {

    /**
     * The leading // makes this a scheme-relative URL, so {host} replaces the host and not a path
     * segment.
     */
    @f_2("//{host}/userpreferences/region")
    fun fetchRegion(@s_2("host") host: String): n_2<RegionResponse>

    companion object {
        /**
         * Creates remote api interface implementation
         */
        fun createApi(): RegionApi = ApiClients.signedRetrofit.b(RegionApi::class.java)
    }
}
