package previewurl

import dk.tv2.tv2playtv.utils.network.BaseUrlProvider

/**
 * Address of the video preview list, on the host BaseUrlProvider points the app at.
 */
class VideoPreviewUrlProvider {
    val url: String = BaseUrlProvider.rebase("https://videopreview.example/")
}
