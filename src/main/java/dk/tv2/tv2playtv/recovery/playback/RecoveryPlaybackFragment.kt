/*
 * Hosts recovery playback. The fragment is built with a stream URL, DRM token, license URL and
 * title as arguments. It inserts a player layout into the leanback view and asks the view model to
 * turn those arguments into a URL request. The player view loads each request the view model
 * emits, and the controls row and the player view share one PlayerControlsPresenter. A breadcrumb
 * event from the view model opens the profile screen on the host activity.
 */
package dk.tv2.tv2playtv.recovery.playback

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ClassPresenterSelector
import app.controls.PlayerControlsPresenter
import app.ui.binding.PlayerFrameBinding
import dk.tv2.player.core.Request
import dk.tv2.tv2playtv.utils.base.activity.BaseResultActivity
import player.listeners.PlayerEventListener
import app.playback3.TitledRow
import res.R

class RecoveryPlaybackFragment : RecoveryPlaybackFragmentBase(), PlayerEventListener {
    override val viewModel: PlaybackViewModel by viewModels()
    private val playerControls = PlayerControlsPresenter()
    private val controlsPresenter = ControlsRowPresenter(playerControls)
    /**
     * The one row in the adapter; setupRows maps its class to the controls presenter.
     */
    private val controlsRow = TitledRow("", "", -1)
    /**
     * Set in onCreateView and read only through requireBinding.
     */
    private var playerBinding: PlayerFrameBinding? = null
    private var contentView: View? = null
    private var overlayView: View? = null

    companion object {
        /**
         * Stores each value under the key its getter below reads; a null token, license or title
         * is stored as null and read back as null.
         */
        fun create(playbackUrl: String, drmToken: String?, licenseUrl: String?, broadcastTitle: String?) =
            RecoveryPlaybackFragment().apply {
                arguments = bundleOf(
                    "playback_url" to playbackUrl,
                    "drm_token" to drmToken,
                    "license_url" to licenseUrl,
                    "broadcast_title" to broadcastTitle
                )
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The cast lets the player layout be inserted as a child; it throws ClassCastException if
        // the base view is not a ViewGroup.
        val view = super.onCreateView(inflater, container, savedInstanceState) as ViewGroup
        contentView = view.findViewById<View?>(R.id.content_view)
        overlayView = view.findViewById<View?>(R.id.overlay_view)
        // Passing container only supplies layout parameters; with attachToParent false, the player
        // is attached by the addView call below.
        playerBinding = PlayerFrameBinding.inflate(inflater, container, false)
        // The player sits below the playback controls.
        view.addView(requireBinding().root, 0)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Controls, lifecycle and this listener are attached before any request can reach load.
        requireBinding().playerView
            .bindControls(playerControls)
            .bindLifecycle(lifecycle)
            .addListener(this)
        setupRows()
        // Without a playback URL nothing is requested; the other arguments may be null.
        getPlaybackUrl()?.let { playbackUrl ->
            viewModel.loadPlayback(
                playbackUrl = playbackUrl,
                drmToken = getDrmToken(),
                licenseUrl = getLicenseUrl(),
                broadcastTitle = getBroadcastTitle()
            )
        }
        // Observation starts after the request has been posted, so playback relies on requests
        // handing its held value to this new observer.
        observeData()
    }

    override val playerInfo: String? get() = requireBinding().playerView.getSessionId()

    /**
     * requireArguments throws IllegalStateException if the fragment has no arguments; create
     * always sets them.
     */
    private fun getPlaybackUrl(): String? = requireArguments().getString("playback_url")

    private fun getDrmToken(): String? = requireArguments().getString("drm_token")

    private fun getLicenseUrl(): String? = requireArguments().getString("license_url")

    private fun getBroadcastTitle(): String? = requireArguments().getString("broadcast_title")

    private fun setupRows() {
        val controlsRowSelector = ClassPresenterSelector()
        controlsRowSelector.addClassPresenter(TitledRow::class.java, controlsPresenter)
        // ClassPresenterSelector chooses a presenter by the item's class, so the TitledRow is
        // drawn by controlsPresenter.
        adapter = ArrayObjectAdapter(controlsRowSelector).apply {
            add(controlsRow)
        }
    }

    private fun observeData() {
        // Opening the profile needs the host to be a BaseResultActivity. The cast throws
        // otherwise.
        viewModel.requests.observeLiveData(::playVideo)
        viewModel.breadcrumbLiveData.observeLiveData {
            (requireActivity() as BaseResultActivity).openProfile()
        }
    }

    private fun playVideo(video: Request) {
        requireBinding().playerView.load(video)
    }

    /**
     * Throws NullPointerException if called before onCreateView has inflated the player layout.
     */
    private fun requireBinding(): PlayerFrameBinding = playerBinding!!
}
