package dk.tv2.player.videopreview.data.model

/**
 * The video preview list as the preview service returns it.
 */
data class VideoPreviewTeasers(
    val teasers: List<VideoPreview>?
)
