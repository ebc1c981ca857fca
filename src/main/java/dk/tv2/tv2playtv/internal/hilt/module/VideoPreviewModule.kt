/*
 * Builds the video preview URL provider, repository and provider by hand. The repository gets its
 * own Retrofit client, derived from the shared network Retrofit, along with the URL provider's
 * service URL and two m_2 schedulers passed through unchanged.
 */
package dk.tv2.tv2playtv.internal.hilt.module

import dk.tv2.player.core.utils.network.NetworkComponents
import dk.tv2.player.videopreview.VideoPreviewProvider
import dk.tv2.player.videopreview.data.VideoPreviewService
import fh.m_2
import previewurl.VideoPreviewUrlProvider
import videopreview.VideoPreviewRepository
import java.net.URL

object VideoPreviewModule {

    fun createVideoPreviewProvider(
        videoPreviewUseCase: VideoPreviewRepository
    ): VideoPreviewProvider {
        return VideoPreviewProvider({ false }, videoPreviewUseCase)
    }

    fun createVideoPreviewUrlProvider(): VideoPreviewUrlProvider = VideoPreviewUrlProvider()

    fun createVideoPreviewRepository(
        videoPreviewUrlProvider: VideoPreviewUrlProvider,
        ioScheduler: m_2,
        uiScheduler: m_2
    ): VideoPreviewRepository {
        val baseUrl = videoPreviewUrlProvider.serviceUrl()
        val retrofitBuilder = NetworkComponents.getRetrofit().newBuilder()
        val test = URL(baseUrl).path
        // Retrofit gets the service URL with its path replaced by "/"
        val retrofit = retrofitBuilder
            .baseUrl(baseUrl.replace(test, "/"))
            .build()

        val videoPreviewService = retrofit.create(VideoPreviewService::class.java)
        val dataUrl = videoPreviewUrlProvider.serviceUrl()

        return VideoPreviewRepository(videoPreviewService, dataUrl, ioScheduler, uiScheduler)
    }

}
