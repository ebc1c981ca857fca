package media

/**
 * Media state the player set-up creates once and keeps for the process.
 */
class MediaManager
