package dk.tv2.player.core.apollo.errors

/**
 * The response carried no playback info (an error on the ad path).
 */
class PlaybackInfoMissingException : Exception()
