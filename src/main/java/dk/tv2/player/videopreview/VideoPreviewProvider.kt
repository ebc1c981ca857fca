/*
 * Holds an in-memory list of video previews behind a feature flag that is read again on every
 * call. reload fetches previews through the loader and, on success, replaces the whole list.
 * findPreview searches the list by id. dispose cancels the subscription stored by the latest
 * reload.
 */
package dk.tv2.player.videopreview

import app.rx2.subscribeSingle
import app.videopreview.VideoPreviewLoader
import dk.tv2.player.videopreview.data.model.VideoPreview
import io.reactivex.rxjava3.disposables.Disposable

class VideoPreviewProvider(
    private val isFeatureEnabled: () -> Boolean,
    private val videoPreviewUseCase: VideoPreviewLoader
) {

    private var disposable: Disposable? = null
    /**
     * Filled only by a successful reload, which clears the list and then adds the new items, so
     * the list keeps the last good result.
     */
    private val videoPreviews: MutableList<VideoPreview> = mutableListOf()

    fun dispose() {
        if (disposable?.isDisposed == false) {
            disposable?.dispose()
        }
    }

    fun findPreview(guid: String): VideoPreview? {
        return if (isFeatureEnabled()) {
            // Returns the first preview whose id equals guid. When the flag is off it returns
            // null, even if previews are still loaded.
            videoPreviews.firstOrNull { it.id == guid }
        } else {
            null
        }
    }

    fun reload(onError: ErrorLogger?) {
        // With the flag off, nothing is fetched and the stored list stays as it was.
        if (isFeatureEnabled()) {
            // Fetch errors reach onError and leave earlier previews in place.
            disposable = subscribeSingle(
                videoPreviewUseCase.loadPreviews(),
                    { newVideoPreviews ->
                        videoPreviews.clear()
                        videoPreviews.addAll(newVideoPreviews)
                    },
                    {
                        onError?.log(
                            "VideoPreview",
                            "VideoPreviewProvider encountered an error while reloading",
                            it
                        )
                    }
                )
        }
    }
}
