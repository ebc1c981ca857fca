package dk.tv2.player.core.utils.player.capabilities

/**
 * The video resolutions the player checks the device for, as width x height in pixels.
 */
enum class PlaybackResolution(val width: Int, val height: Int) {
    RESOLUTION_720P(1280, 720),
    RESOLUTION_1080P(1920, 1080),
    RESOLUTION_2160P(3840, 2160)
}
