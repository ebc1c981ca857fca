package io.dravoza.lumen.delivery.client.core

/** The player's playback state as reported to the delivery client. */
enum class LumenVideoPlaybackState {
    IDLE,
    BUFFERING,
    PLAYING,
    PAUSED,
    ENDED
}
