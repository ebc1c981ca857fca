/*
 * Hosts the video details screen by reading the launch intent's extras and placing a
 * VideoDetailsFragment in the loading overlay's content container. The fragment is built from a
 * movie entity, a path, or the last path segment of a view URI. The companion helpers build launch
 * intents with the same extra keys that routeIntent reads. The Adobe service is started on resume
 * and released on pause, and the overlay's text view serves as the MainView message area.
 */
package dk.tv2.tv2playtv.details

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.view.isGone
import androidx.core.view.isVisible
import app.ui.binding.LoadingOverlayBinding
import dk.tv2.play.adobe.AdobeService
import dk.tv2.tv2playtv.apollo.entity.entity.Entity
import dk.tv2.tv2playtv.details.fragment.VideoDetailsFragment
import dk.tv2.tv2playtv.main.MainActivity
import dk.tv2.tv2playtv.playback.activity.PlaybackActivity
import dk.tv2.tv2playtv.utils.icid.IcIdData
import app.lanmevel.replaceFragment
import javax.inject.Inject
import ui.MainView

class DetailsActivity : DetailsBaseActivity(), MainView {

    private lateinit var binding: LoadingOverlayBinding

    @Inject
    lateinit var adobeService: AdobeService

    /**
     * The binding must be inflated and set before routeIntent runs, because every route places its
     * fragment into binding.content.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = LoadingOverlayBinding.inflate(layoutInflater)
        setContentView(binding.root)

        routeIntent(intent)
    }

    override fun onPause() {
        adobeService.release()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        adobeService.lifecycleStart()
    }

    /**
     * These MainView callbacks have nothing to act on in this screen, so they do nothing.
     */
    override fun setHeadersVisible(isHeadersVisible: Boolean) {}

    override fun showProgress() {}

    override fun hideProgress() {}

    private fun routeIntent(intent: Intent) {
        val icId = intent.extras?.getParcelable<IcIdData>(
            "extra.icid"
        ) ?: IcIdData()
        // The fallback of true applies only when the intent has no extras at all.
        // Bundle.getBoolean returns false when the bundle exists but lacks the key.
        val isTrackingEnabled = intent.extras?.getBoolean("extra.tracking_enabled") ?: true
        // The movie key is checked first, so an intent carrying both a movie and a path shows the
        // movie. If the movie key is present but its value is null, nothing is shown and the path
        // is not tried.
        when {
            intent.extras?.containsKey("extra.movie") == true -> {
                intent.extras?.getParcelable<Entity>(
                    "extra.movie"
                )?.let {
                    showMovie(it, icId, isTrackingEnabled)
                }
            }
            intent.extras?.containsKey("extra.path")  == true -> {
                intent.extras?.getString("extra.path")?.let {
                    showPath(it, icId, isTrackingEnabled)
                }
            }
            else                                 -> {
                showFromViewIntent(intent, icId, isTrackingEnabled)
            }
        }
    }

    /**
     * The details fragment goes in first, so an autoplay entity's playback opens on top of it and
     * back returns to the details.
     */
    private fun showMovie(entity: Entity, icId: IcIdData, isTrackingEnabled: Boolean) {
        replaceFragment(VideoDetailsFragment.newInstance(
            entity.common.id, icId, isTrackingEnabled
        ), binding.content.id)

        // Autoplay starts playback with the same id and icId that were given to the details
        // fragment.
        if (entity.common.autoplay) {
            PlaybackActivity.start(
                this, icId, entity.common.id
            )
        }
    }

    private fun showFromViewIntent(intent: Intent, icId: IcIdData, isTrackingEnabled: Boolean) {
        val data = intent.data
        // Only a VIEW intent with a URI is handled, and its last segment is used as the id. For
        // example, a URI ending in /video/123 yields "123". Any other intent leaves the container
        // empty.
        if (intent.action == Intent.ACTION_VIEW && data != null) {
            data.lastPathSegment?.let {
                replaceFragment(VideoDetailsFragment.newInstance(it, icId, isTrackingEnabled), binding.content.id)
            }
        }
    }

    private fun showPath(path: String, icId: IcIdData, isTrackingEnabled: Boolean) {
        replaceFragment(VideoDetailsFragment.newInstanceForPath(
            path, icId, isTrackingEnabled
        ), binding.content.id)
    }

    companion object {
        fun createIntent(
            context: Context?, video: Entity, icId: IcIdData, isTrackingEnabled: Boolean
        ): Intent {
            val intent = Intent(context, DetailsActivity::class.java)
                .putExtra("extra.movie", video)
                .putExtra("extra.icid", icId)
                .putExtra("extra.tracking_enabled", isTrackingEnabled)
            return intent
        }

        /**
         * Tracking defaults to true for callers that don't pass it.
         */
        fun start(context: Context?, video: Entity, icId: IcIdData, isTrackingEnabled: Boolean = true) {
            val intent = createIntent(context, video, icId, isTrackingEnabled)
            context?.startActivity(intent)

        }

        /**
         * No tracking flag is put here, so routeIntent reads it from a bundle that lacks the key.
         */
        fun startWithPath(context: Context?, path: String, icId: IcIdData) {
            val intent = Intent(context, DetailsActivity::class.java)
            intent.putExtra("extra.path", path)
            intent.putExtra("extra.icid", icId)
            context?.startActivity(intent)
        }
    }

    /**
     * Hides the message text that showMessage made visible.
     */
    override fun refresh() {
        binding.container.text.isGone = true
    }

    override fun showMessage(message: String) {
        binding.container.text.isVisible = true
        binding.container.text.text = message
    }

    override fun onBackPressed() {
        // When this screen is the task's only activity, for example after an external launch, back
        // opens MainActivity instead of leaving the app.
        if (isTaskRoot) {
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        } else {
            super.onBackPressed()
        }
    }
}
