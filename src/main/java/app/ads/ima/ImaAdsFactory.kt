/*
 * Builds the IMA SDK objects for two ad paths. Client-side ads use an AdDisplayContainer over the
 * view group and video ad player, which feeds an AdsLoader that takes AdsRequests. DAI streams use
 * a StreamDisplayContainer with the stream player, which feeds a loader that takes live
 * StreamRequests. Both loaders get SDK settings built from the given ppid and the configured
 * language. The injected sdkFactory creates settings, loaders and requests, while both containers
 * come from static ImaSdkFactory methods.
 */
package app.ads.ima

import android.view.ViewGroup
import ads.ImaVideoAdPlayer
import ads.tracking.LtdUrlDecorator
import ads.tracking.SessionUrlDecorator
import app.ima.DaiStreamPlayer
import com.google.ads.interactivemedia.v3.api.AdDisplayContainer
import com.google.ads.interactivemedia.v3.api.AdsLoader
import com.google.ads.interactivemedia.v3.api.AdsRenderingSettings
import com.google.ads.interactivemedia.v3.api.AdsRequest
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory
import com.google.ads.interactivemedia.v3.api.StreamDisplayContainer
import com.google.ads.interactivemedia.v3.api.StreamRequest

class ImaAdsFactory internal constructor(
    private val container: ViewGroup,
    private val adsPlayer: ImaVideoAdPlayer,
    private val daiPlayer: DaiStreamPlayer,
    private val sidParameterAppender: SessionUrlDecorator,
    private val ltdParameterAppender: LtdUrlDecorator = LtdUrlDecorator.create(),
    private val sdkFactory: ImaSdkFactory = ImaSdkFactory.getInstance(),
    private val language: String = "da",
    private val mimeTypes: List<String> = DEFAULT_MIME_TYPES,
) {
    companion object {
        private val DEFAULT_MIME_TYPES =
            listOf<String>(
                "application/x-mpegURL", // HLS
                "video/avc",
                "video/mp4",
            )
    }

    @Suppress("CognitiveComplexMethod")
    private fun appendParameters(url: String) =
        listOf(url)
            .map {
                sidParameterAppender.decorate(it)
            }
            .map {
                ltdParameterAppender.appendLtd(it)
            }
            .firstOrNull() ?: url

    fun createDisplayContainer(): AdDisplayContainer = ImaSdkFactory.createAdDisplayContainer(container, adsPlayer)

    fun createAdsLoader2(
        ppid: String,
        display: AdDisplayContainer,
    ): AdsLoader {
        val settings =
            sdkFactory.createImaSdkSettings().apply {
                this.setPpid(ppid)
                this.setLanguage(language)
            }
        return sdkFactory.createAdsLoader(container.context, settings, display)
    }

    fun createAdsRequest2(url: String): AdsRequest =
        sdkFactory.createAdsRequest().apply {
            // The SDK fetches the decorated URL, not the one passed in.
            setAdTagUrl(appendParameters(url))
            setAdWillAutoPlay(true)
        }

    fun createLiveStreamRequest2(
        assetId: String,
        apiKey: String,
    ): StreamRequest = sdkFactory.createLiveStreamRequest(assetId, apiKey)

    fun createAdsRenderingSettings2(): AdsRenderingSettings =
        sdkFactory.createAdsRenderingSettings().apply {
            setMimeTypes(this@ImaAdsFactory.mimeTypes)
            // An empty set asks the SDK to draw none of its own ad UI elements over the video.
            setUiElements(emptySet())
        }

    fun createStreamDisplayContainer2(): StreamDisplayContainer = ImaSdkFactory.createStreamDisplayContainer(container, daiPlayer)

    fun createStreamAdsLoader(
        ppid: String,
        display: StreamDisplayContainer,
    ): AdsLoader {
        // Built the same way as in createAdsLoader2, so client-side and stream loaders report the
        // same ppid and language.
        val settings =
            sdkFactory.createImaSdkSettings().apply {
                this.setPpid(ppid)
                this.setLanguage(language)
            }

        return sdkFactory.createAdsLoader(container.context, settings, display)
    }
}
