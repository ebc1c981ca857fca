/*
 * Sends playback errors to NPAW through a VideoAdapter that is created when a player is attached.
 * attachPlayer must run first: until then videoAdapter is null, and each safe call in
 * applyMetadata and reportPlaybackError does nothing. reportError copies Meta fields into the
 * adapter's options and then reports only the first inner exception of a CompositeException.
 */
package analytics

import com.npaw.NpawPluginProvider
import com.npaw.analytics.video.VideoAdapter
import app.player2.Player
import dk.tv2.player.core.apollo.errors.PlaybackErrorException
import dk.tv2.player.core.meta.Meta
import io.reactivex.rxjava3.exceptions.CompositeException

class NpawTracker(
    private val npawErrorFormatter: NpawErrorFormatter = NpawErrorFormatter()
) {

    companion object

    private var videoAdapter: VideoAdapter? = null

    /**
     * Sends start, then an error labelled "Business Error" with a message such as "OVP_ERROR: X",
     * then stop. Any Throwable other than PlaybackErrorException sends nothing.
     */
    private fun reportPlaybackError(e: Throwable) {
        if (e is PlaybackErrorException) {
            val formattedError = npawErrorFormatter.format(e)
            videoAdapter?.playerAdapter?.fireStart()
            videoAdapter?.playerAdapter?.fireError("Business Error", formattedError)
            videoAdapter?.playerAdapter?.fireStop()
        }
    }

    private fun applyMetadata(meta: Meta) {
        videoAdapter?.analyticsOptions?.setUsername(meta.npawTracking.npawId)
        videoAdapter?.options?.setTitle(meta.title)
        videoAdapter?.options?.setLive(meta.isLive)
        videoAdapter?.options?.setContentDuration(meta.duration.toDouble())
        // Uses categories when genres is empty, the same fallback that AnalyticsManager uses when
        // it builds its metadata.
        videoAdapter?.options?.setContentGenre(meta.genres.ifEmpty { meta.categories })
        videoAdapter?.options?.setContentType(meta.type)
        videoAdapter?.options?.setContentEncodingVideoCodec(meta.mediaCapabilities.codec)
        videoAdapter?.options?.setContentEncodingAudioCodec(meta.mediaCapabilities.audioCodec)
        videoAdapter?.options?.setContentFps(meta.mediaCapabilities.frameRate.toDoubleOrNull())
        videoAdapter?.options?.setContentDrm(meta.mediaCapabilities.drm)
    }


    fun reportError(error: Throwable, meta: Meta?) {
        meta?.let { applyMetadata(it) }
        // An error that is not a CompositeException is not reported, although the Meta fields have
        // already been applied.
        if (error is CompositeException) {
            // get first error
            reportPlaybackError(error.exceptions.first())
        }
    }

    fun attachPlayer(player: Player) {
        videoAdapter = NpawPluginProvider.getInstance()?.videoBuilder()
            ?.setPlayerAdapter(BranovexPlayerAdapter(player))
            ?.build()
    }

}
