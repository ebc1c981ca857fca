/*
 * Builds the ad request URL for a pause ad with a fixed ad unit, an 800x450 size and
 * delayed-impression flags, plus the PPID. Entity details are URL-encoded into one nested query
 * string sent as cust_params, and the outer builder encodes that string again.
 */
package app.ads

import android.net.Uri
import dk.tv2.tv2playtv.apollo.entity.entity.Entity

class PauseAdUrlBuilder {
    fun buildUrl(ppid: String, entity: Entity): String =
        Uri.parse("https://securepubads.g.doubleclick.net/gampad/adx")
            .buildUpon()
            .appendQueryParameter(
                "iu", "/YOUR_NETWORK_CODE/example-addressabletv/HVOD/Android/pause_1"
            )
            .appendQueryParameter("sz", "800x450")
            .appendQueryParameter("d_imp", "1")
            .appendQueryParameter("d_imp_hdr", "1")
            .appendQueryParameter("ppid", ppid)
            .appendQueryParameter("cust_params", buildCustomParams(entity, ppid))
            .build()
            .toString()

    /**
     * The PPID passed in is sent here as trace-id.
     */
    private fun buildCustomParams(entity: Entity, traceId: String): String =
        Uri.Builder()
            .appendQueryParameter("guid", entity.common.guid)
            .appendQueryParameter("title", entity.common.title)
            .appendQueryParameter("seriesGuid", entity.getSeriesGuid())
            .appendQueryParameter("category", entity.getCategory())
            .appendQueryParameter("contentProvider", entity.getContentProviderName())
            .appendQueryParameter("platform", PLATFORM.uppercase())
            .appendQueryParameter("trace-id", traceId)
            .build()
            .toString()
            .substring(1)

    /**
     * Each of these returns null when the entity is not of the matching subtype.
     */
    private fun Entity.getSeriesGuid() = (this as? Entity.Vod.Episode)?.seriesGuid
    private fun Entity.getCategory() = (this as? Entity.Vod)?.categories?.firstOrNull()?.name
    private fun Entity.getContentProviderName() = (this as? Entity.Vod)?.contentProvider?.guid

    companion object {
        const val PLATFORM = "play_androidtv"
    }
}
