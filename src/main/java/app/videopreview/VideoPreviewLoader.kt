/*
 * Fetches video preview teasers for a fixed URL, subscribing on the IO scheduler and delivering on
 * the UI scheduler, then unwraps the teaser list. A null teaser list becomes an empty list, and
 * errors from the service reach the subscriber unchanged.
 */
package app.videopreview

import dk.tv2.player.videopreview.data.VideoPreviewService
import dk.tv2.player.videopreview.data.model.VideoPreview
import dk.tv2.player.videopreview.data.model.VideoPreviewTeasers
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.Function

/**
 * Encapsulates all logic related to loading video previews, exposing a simple loadPreviews() method.
 */
class VideoPreviewLoader(
    private val service: VideoPreviewService,
    private val url: String,
    private val ioScheduler: Scheduler,
    private val uiScheduler: Scheduler
) {

    fun loadPreviews(): Single<List<VideoPreview>> {
        return service.getVideoPreviews(url)
            .subscribeOn(ioScheduler)
            .observeOn(uiScheduler)
            .map(TeasersMapper)
    }

    /**
     * The mapping runs after observeOn, so it happens on the UI scheduler.
     */
    private object TeasersMapper : Function<VideoPreviewTeasers, List<VideoPreview>> {
        override fun apply(videoPreviewTeasers: VideoPreviewTeasers): List<VideoPreview> = videoPreviewTeasers.teasers.orEmpty()
    }
}
