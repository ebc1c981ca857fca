/*
 * Supplies NPAW's player adapter for a Player, but each metric getter returns a fixed value
 * instead of reading the wrapped player: empty strings, zeros and false, plus a constant player
 * name and version. NpawTracker.attachPlayer builds one of these for each attached player, so
 * content details reach NPAW only through the options set from Meta.
 */
package analytics

import app.player2.Player
import com.npaw.analytics.video.player.PlayerAdapter

/**
 * Player adapter for NPAW Analytics that reports the Branovex player name and
 * version and neutral default values for everything else.
 */
class BranovexPlayerAdapter (player: Player) : PlayerAdapter<Player>(player)  {

    companion object {}

    override fun getTitle(): String {
        return ""
    }

    /**
     * Always false. Live status is instead set on the video adapter's options from Meta.isLive in
     * NpawTracker.applyMetadata.
     */
    override fun isLive(): Boolean {
        return false
    }

    override fun getResource(): String {
        return ""
    }

    override fun getThroughput(): Long {
        return 0
    }

    override fun getRendition(): String {
        return ""
    }

    override fun getBitrate(): Long {
        return 0
    }

    override fun getDuration(): Double {
        return 0.0
    }

    override fun getPlayhead(): Double {
        return 0.0
    }

    override fun getPlayerVersion(): String {
        return "1.6.1"
    }

    override fun getPlayerName(): String {
        return "BranovexPlayer"
    }

    override fun getFramesPerSecond(): Double {
        return 0.0
    }

    override fun getDroppedFrames(): Int {
        return 0
    }

    override fun getLatency(): Double {
        return 0.0
    }

    override fun getPlayRate(): Double {
        return 0.0
    }

    override fun getAudioCodec(): String {
        return ""
    }

    override fun getVideoCodec(): String {
        return ""
    }
}
