/*
 * Hosts video playback: onCreate reads the start intent's extras and passes them to a new
 * VideoPlaybackFragment, and the activity finishes itself when the screen turns off. Key down and
 * key up codes are forwarded to the injected listener registry before normal handling, and
 * analytics are released on pause and restarted on resume. The companion builds the intent, either
 * returning it for the caller to launch or starting it directly with defaults for the last two
 * flags.
 */
package dk.tv2.tv2playtv.playback.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.KeyEvent
import app.query.LayoutIds
import app.lanmevel.replaceFragment
import dk.tv2.play.adobe.AdobeService
import dk.tv2.tv2playtv.playback.fragment.VideoPlaybackFragment
import dk.tv2.tv2playtv.utils.icid.IcIdData
import javax.inject.Inject
import util.listeners.ListenerRegistry

class PlaybackActivity : HiltPlaybackActivity() {
    @Inject
    lateinit var keyEventProxy: ListenerRegistry

    @Inject
    lateinit var adobeService: AdobeService

    /**
     * Any broadcast that reaches this receiver finishes the activity; it is registered only for
     * SCREEN_OFF.
     */
    private val screenOffReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            finish()
        }
    }

    private fun launchVideoPlayback(intent: Intent) {
        // A missing guid becomes an empty string, and a missing or non-IcIdData value becomes
        // null; latestEpisode defaults to false and tracking to true.
        val videoGuid = intent.extras?.getString(EXTRA_VIDEO_GUID) ?: ""
        val icIdData = intent.extras?.get(EXTRA_ICIDDATA) as? IcIdData
        val latestEpisode = intent.extras?.getBoolean(EXTRA_LATEST_EPISODE) ?: false
        val trackingEnabled = intent.extras?.getBoolean(EXTRA_TRACKING_ENABLED, true) ?: true
        replaceFragment(VideoPlaybackFragment.newInstance(videoGuid, icIdData, latestEpisode, trackingEnabled))
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activityPlayback)
        val intent: Intent = getIntent()
        launchVideoPlayback(intent)
        // Registered after the fragment is placed and unregistered in onDestroy; the pairing
        // matters because a receiver left registered leaks the activity.
        registerReceiver(screenOffReceiver, IntentFilter("android.intent.action.SCREEN_OFF"))
    }

    override fun onDestroy() {
        unregisterReceiver(screenOffReceiver)
        super.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The registry is notified before super, and it does not change the value the activity
        // returns.
        keyEventProxy.notifyFirst(keyCode)
        return super.onKeyDown(keyCode, event)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        keyEventProxy.notifySecond(keyCode)
        return super.onKeyUp(keyCode, event)
    }

    override fun onPause() {
        // Analytics are released before super.onPause and started after super.onResume.
        adobeService.release()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        adobeService.lifecycleStart()
    }

    companion object {
        const val EXTRA_VIDEO_GUID: String = "extra.video_guid"
        const val EXTRA_ICIDDATA: String = "extra.icidData"
        const val EXTRA_LATEST_EPISODE: String = "extra.latest_episode"
        const val EXTRA_TRACKING_ENABLED: String = "extra.tracking_enabled"

        fun createIntent(
            context: Context,
            data: IcIdData?,
            videoGuid: String,
            latestEpisode: Boolean,
            trackingEnabled: Boolean
        ) = Intent(context, PlaybackActivity::class.java)
            .putExtra(EXTRA_VIDEO_GUID, videoGuid)
            .putExtra(EXTRA_ICIDDATA, data)
            .putExtra(EXTRA_LATEST_EPISODE, latestEpisode)
            .putExtra(
                EXTRA_TRACKING_ENABLED,
                trackingEnabled
            )

        /**
         * Sets the same extras as createIntent but launches at once; callers who omit
         * latestEpisode and trackingEnabled get false and true.
         */
        fun start(
            context: Context,
            data: IcIdData?,
            videoGuid: String,
            latestEpisode: Boolean = false,
            trackingEnabled: Boolean = true
        ) {
            val intent = Intent(context, PlaybackActivity::class.java)
                .putExtra(EXTRA_VIDEO_GUID, videoGuid)
                .putExtra(EXTRA_ICIDDATA, data)
                .putExtra(EXTRA_LATEST_EPISODE, latestEpisode)
                .putExtra(EXTRA_TRACKING_ENABLED, trackingEnabled)

            context.startActivity(intent)
        }
    }
}
