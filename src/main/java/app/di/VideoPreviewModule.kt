/*
 * Builds the video preview chain: a preview URL provider, a loader whose Retrofit service is
 * derived from the shared default Retrofit with its base URL cut down to the preview URL's origin,
 * and a provider that wraps the loader. None of these is scoped, so each injection rebuilds the
 * whole chain.
 */
package app.di

import io.reactivex.rxjava3.core.Scheduler
import dagger.Module
import dagger.Provides
import dk.tv2.player.videopreview.data.VideoPreviewService
import app.network.ApiClients
import dk.tv2.player.videopreview.VideoPreviewProvider
import previewurl.VideoPreviewUrlProvider
import app.videopreview.VideoPreviewLoader
import java.net.URL

@Suppress("UNUSED")
@Module
object VideoPreviewModule {

    @Provides
    fun provideVideoPreviewPresenter(videoPreviewUseCase: VideoPreviewLoader) = VideoPreviewProvider({ false }, videoPreviewUseCase)

    @Provides
    fun provideVideoPreviewUrlProvider(): VideoPreviewUrlProvider = VideoPreviewUrlProvider()

    @Provides
    fun provideVideoPreviewUseCase(
        videoPreviewUrlProvider: VideoPreviewUrlProvider,
        @IoThread ioScheduler: Scheduler,
        @MainThread uiScheduler: Scheduler
    ): VideoPreviewLoader {
        val url = videoPreviewUrlProvider.url
        val urlPath = URL(url).path

        // The service's base URL is the preview URL with its path replaced by "/"
        val videoPreviewService = ApiClients.defaultRetrofit.newBuilder()
            .baseUrl(url.replace(urlPath, "/"))
            .build()
            .create(VideoPreviewService::class.java)

        return VideoPreviewLoader(videoPreviewService, videoPreviewUrlProvider.url, ioScheduler, uiScheduler)
    }
}
