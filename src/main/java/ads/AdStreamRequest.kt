/*
 * Carries the request for one ad stream: the url that AdInfo requires plus optional audio focus,
 * video streams, targeting, DRM and vendor values, each with a default so that a url alone builds
 * one.
 */
package ads

import app.stream.AdInfo
import dk.tv2.player.core.stream.ad.Vendor
import dk.tv2.player.core.stream.video.VideoStream

data class AdStreamRequest(
    override val url: String,
    val requestAudioFocus: Boolean = true,
    val videoStreams: List<VideoStream> = emptyList(),
    val ppid: String = "",
    val segmentation: String = "",
    val drmToken: String = "",
    val drmUrl: String = "",
    val apiKey: String = "",
    val vendor: Vendor = Vendor.UNKNOWN
) : AdInfo {

    /**
     * Labels itself "Ad" rather than by the class name and lists every property.
     */
    override fun toString(): String {
        return "Ad(url=$url, requestAudioFocus=$requestAudioFocus, videoStreams=$videoStreams, ppid=$ppid, " +
            "segmentation=$segmentation, drmToken=$drmToken, drmUrl=$drmUrl, apiKey=$apiKey, vendor=$vendor)"
    }

    companion object {
        val EMPTY = AdStreamRequest("")
    }
}
