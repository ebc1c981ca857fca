package app.region

import G9.n_2
import J9.g_2
import dk.tv2.player.core.region.RegionResponse

class RegionService(
    private val api: RegionApi = RegionApi.createApi(),
) {
    /**
     * The stream always emits a String. A null response value becomes the empty DEFAULT_VALUE.
     */
    fun fetchRegion(): n_2<String> = api.fetchRegion(REGION_HOST).x(RegionValueMapper)

    private object RegionValueMapper : g_2<RegionResponse, String> {
        override fun apply(t: RegionResponse) = t.value ?: DEFAULT_VALUE
    }

    companion object {
        private const val DEFAULT_VALUE = ""
        internal const val REGION_HOST = "login.ovp.broadcaster.example"
    }
}
