/*
 * Seven named teaser playback states, with no data or behavior attached.
 */
package dk.tv2.tv2playtv.apollo.entity.entity

enum class TeaserPlaybackState {
    CONTINUE_TO_NEXT_EPISODE,
    PLAY,
    PLAY_FIRST,
    PLAY_LATEST,
    PLAY_SPECIFIC_EPISODE,
    RESUME,
    WATCH_AGAIN
}
