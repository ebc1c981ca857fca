/*
 * Fetches the region from the fixed REGION_HOST and reduces the response to its value string. A
 * null value becomes an empty string.
 */
package app.region

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.Function
import dk.tv2.player.core.region.RegionResponse

class RegionService(
    private val api: RegionApi = RegionApi.createApi(),
) {
    /**
     * The mapper runs only on success, so errors pass through unchanged for the caller to handle.
     */
    fun fetchRegion(): Single<String> = api.fetchRegion(REGION_HOST).map(RegionValueMapper)

    private object RegionValueMapper : Function<RegionResponse, String> {
        override fun apply(t: RegionResponse) = t.value ?: DEFAULT_VALUE
    }

    companion object {
        private const val DEFAULT_VALUE = ""
        internal const val REGION_HOST = "login.ovp.broadcaster.example"
    }
}
