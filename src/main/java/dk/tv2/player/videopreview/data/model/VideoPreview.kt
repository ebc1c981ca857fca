package dk.tv2.player.videopreview.data.model

/**
 * A video preview of the entity with this id (its guid), played from its url.
 */
data class VideoPreview(
    val id: String,
    val url: String? = null
)
