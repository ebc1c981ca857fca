/*
 * Plays one recovery stream. Callers build the launch intent with createPlaybackIntent, which
 * stores the URL, DRM token, license URL and title as extras; onCreate reads them back and hands
 * them to a RecoveryPlaybackFragment.
 */
package dk.tv2.tv2playtv.recovery.playback

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.lanmevel.replaceFragment
import dk.tv2.tv2playtv.R

class RecoveryPlaybackActivity : RecoveryPlaybackActivityBase() {

    /**
     * Each getter reads the intent on every access and yields null when the extra is absent.
     */
    private val playbackUrl get() = intent.getStringExtra(PlaybackIntents.PLAYBACK_URL)

    private val drmToken get() = intent.getStringExtra(PlaybackIntents.PLAYBACK_DRM_TOKEN)

    private val licenseUrl get() = intent.getStringExtra(PlaybackIntents.PLAYBACK_LICENSE_URL)

    private val broadcastTitle get() = intent.getStringExtra(PlaybackIntents.BROADCAST_TITLE)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_playback)

        // Without a URL no fragment is added.
        playbackUrl?.let { playbackUrl ->
            replaceFragment(RecoveryPlaybackFragment.create(playbackUrl, drmToken, licenseUrl, broadcastTitle))
        }
    }

    /**
     * The keys are private, so outside code fills the extras through createPlaybackIntent.
     */
    companion object PlaybackIntents {
        private const val PLAYBACK_URL = "playback_url"
        private const val PLAYBACK_DRM_TOKEN = "drm_token"
        private const val PLAYBACK_LICENSE_URL = "license_url"
        private const val BROADCAST_TITLE = "broadcast_title"

        fun createPlaybackIntent(context: Context, playbackUrl: String, drmToken: String?, licenseUrl: String?, broadcastTitle: String?): Intent {
            return Intent(context, RecoveryPlaybackActivity::class.java)
                    .putExtra(PLAYBACK_URL, playbackUrl)
                    .putExtra(PLAYBACK_DRM_TOKEN, drmToken)
                    .putExtra(PLAYBACK_LICENSE_URL, licenseUrl)
                    .putExtra(BROADCAST_TITLE, broadcastTitle)
        }
    }
}
