package dk.tv2.player.videopreview.data.model

/**
 * A video preview of the entity with this id (its guid).
 */
data class VideoPreview(
    val id: String
)
