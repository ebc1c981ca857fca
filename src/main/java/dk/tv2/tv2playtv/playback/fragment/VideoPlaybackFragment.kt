/*
 * Hosts the leanback playback screen. A player layout sits beneath the leanback background and
 * controls dock, and under the controls row the screen shows either an episode selector row or a
 * related-videos row. The arguments stored by newInstance are read in onViewCreated and passed to
 * PlaybackViewModel.loadEntity. From then on, the view model's LiveData streams drive the UI: they
 * load stream requests into the player, fill the title row, swap rows for the end card and
 * countdown, show pause ads and finish the activity. Player callbacks flow the other way, into the
 * view model and into a PositionNotifier. The binding exists only between onCreateView and
 * onDestroyView, and key routing is set up in onResume and removed in onPause.
 */
package dk.tv2.tv2playtv.playback.fragment

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.leanback.app.RowsSupportFragment
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ClassPresenterSelector
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.leanback.widget.OnItemViewSelectedListener
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowPresenter
import app.expiration.ExpirationCalculator
import app.time.ContinueWatchingState
import app.controls.ControlsHider
import app.controls.PlayerControlsPresenter
import app.format.TimeUntilFormatter
import app.playback.cache.RatingMapper
import app.player.progress.PositionNotifier
import app.player2.StreamAudioQuality
import app.player2.StreamQuality
import app.query.StringResources
import app.settings.PlayerSettingsFragment
import app.lanmevel.addFragmentWithTag
import app.ui.binding.PlayerFrameBinding
import app.ui.cards.CardPresenter
import ads.AdInfo
import coil.imageLoader
import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.request.SuccessResult
import dagger.hilt.android.AndroidEntryPoint
import dk.tv2.player.core.PlayerInitiationType
import dk.tv2.player.core.Request
import dk.tv2.player.core.promoter.PlayerErrorException
import dk.tv2.tv2playtv.R
import dk.tv2.tv2playtv.apollo.entity.entity.Entity
import app.ads.PauseAdResponse
import dk.tv2.tv2playtv.auth.login.LoginFragment
import dk.tv2.tv2playtv.details.DetailsActivity
import app.playback3.SubtitlesPlaybackPresenter
import app.playback3.TitledRow
import dk.tv2.tv2playtv.utils.base.activity.BaseResultActivity
import dk.tv2.tv2playtv.utils.icid.IcIdData
import app.presenters.EpisodeRowPresenter
import app.presenters.EpisodeRow
import app.presenters.Node
import app.presenters.PositionPromotingPresenter
import app.presenters.RelatedVideosPresenter
import app.presenters.RelatedVideosRow
import app.presenters.VodPresenter
import javax.inject.Inject
import movie.presenter.MoviePresenter
import player.listeners.PlayerEventListener
import util.listeners.ListenerRegistry
import playback.input.PlaybackInputHandler

/**
 * Implements the row click and selection listeners, the player event listener, ControlsHider and
 * the settings listener, so row, player and subtitle-settings callbacks all arrive on this one
 * object.
 */
@AndroidEntryPoint
class VideoPlaybackFragment :
    HiltVideoPlaybackFragment(),
    OnItemViewClickedListener,
    OnItemViewSelectedListener,
    PlayerEventListener,
    ControlsHider,
    PlayerSettingsFragment.Listener {

    companion object {

        /**
         * The bundle keys must match the ones read in onViewCreated. There, a missing guid becomes
         * an empty string and a missing tracking flag defaults to true.
         */
        fun newInstance(
            entityGuid: String,
            data: IcIdData?,
            latestEpisode: Boolean,
            trackingEnabled: Boolean
        ): VideoPlaybackFragment {
            val args = Bundle()
            args.putString("key.video_guid", entityGuid)
            args.putParcelable("key.icid", data)
            args.putBoolean("key.latest_episode", latestEpisode)
            args.putBoolean("key.tracking_enabled", trackingEnabled)
            val fragment = VideoPlaybackFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Set in onCreateView and cleared in onDestroyView; requireBinding throws if it is used
     * outside that window.
     */
    private var binding: PlayerFrameBinding? = null
    /**
     * Episode index waiting to be applied: updateEpisodes stores it when the episode row presenter
     * has no view holder yet, and setSelectedItem scrolls to it later.
     */
    private var selectedEpisodePosition = 0
    /**
     * Last episode card marked as selected, kept so its selection flag can be cleared when focus
     * moves to another item.
     */
    private var selectedEpisodeHolder: Presenter.ViewHolder? = null

    /**
     * playerControls is added to this registry in onResume and removed in onPause.
     */
    @Inject
    lateinit var keyEventsProxy: ListenerRegistry

    override val viewModel: PlaybackViewModel by viewModels()
    private lateinit var backgroundView: View
    private lateinit var rowsView: View

    /**
     * One instance is shared by the player view (bindControls), the controls row presenter, the
     * key registry and the subtitle settings flow, so they all see the same subtitle state.
     */
    private val playerControls: PlayerControlsPresenter = PlayerControlsPresenter(this)

    private val relatedVideosRowPresenter = RelatedVideosPresenter(onRowSelected = ::onRelatedRowSelected)

    /**
     * Like the related-videos presenter, it reports row selection changes to onRelatedRowSelected;
     * setSelectedItem lets it apply a stored scroll position once its view exists.
     */
    private val episodeSelectorRowPresenter = EpisodeRowPresenter(::setSelectedItem, ::onRelatedRowSelected)

    private val controlsRowPresenter: SubtitlesPlaybackPresenter =
        SubtitlesPlaybackPresenter(playerControls, ::onControlsSubtitlesClicked)

    /**
     * Receives duration and position from the player callbacks and passes them to its listeners:
     * the view model, and the PositionPromotingPresenter used for next-video cards.
     */
    private val playbackProgressHolder: PositionNotifier = PositionNotifier()
    /**
     * Both content rows are built on first access and then reused; the code moves them in and out
     * of the rows adapter rather than rebuilding them.
     */
    private val relatedVideosRow by lazy(::initRelatedVideosRow)
    private val episodeSelectorRow by lazy(::initEpisodeSelectorRow)
    /**
     * Starts with an empty title and subtitle and a rating of -1; updateTitle fills it in. While
     * the title is empty, onRelatedRowSelected leaves the controls alone.
     */
    private val controlsRow = TitledRow("", "", -1)

    /**
     * Handles key and touch events intercepted on the rows grid in onResume. Scrolling to start
     * selects position 0, which is the controls row.
     */
    private val remoteKeyHandler: PlaybackInputHandler = PlaybackInputHandler(
        owner = this,
        scrollToStart = { setSelectedPosition(0) },
        showPlayerParams = { viewModel.emitStreamingParameters() },
        showHiddenUi = { viewModel.emitStreamingParameters() },
    )

    /**
     * The lookup runs only once, so if no RowsSupportFragment is found in the controls dock, the
     * value stays null and onResume installs no interceptors.
     */
    private val rowsFragment: RowsSupportFragment? by lazy { findRowsFragment() }

    override val playerInfo: String
        get() = requireBinding().playerView.getSessionId()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setOnItemViewClickedListener(this@VideoPlaybackFragment)
        setOnItemViewSelectedListener(this@VideoPlaybackFragment)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The leanback superclass builds the background and controls dock. The player layout is
        // inserted at index 0, so it is drawn beneath both.
        val rootView = super.onCreateView(inflater, container, savedInstanceState) as ViewGroup
        backgroundView = rootView.requireViewById(androidx.leanback.R.id.playback_fragment_background)
        rowsView = rootView.requireViewById(androidx.leanback.R.id.playback_controls_dock)
        binding = PlayerFrameBinding.inflate(inflater, container, false)
        rootView.addView(requireBinding().root, 0)
        setBinding(requireBinding().playerViewContainerNoCast)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The controls, the lifecycle and this fragment as event listener are all attached to the
        // player view before any stream is loaded.
        requireBinding().playerView
            .bindControls(playerControls)
            .bindLifecycle(lifecycle)
            .addListener(this)

        // The rows adapter has to exist before the adapter check below and before the view model
        // streams begin updating rows.
        setupRows()
        // Paired with removeListener in onDestroyView, so the view model gets progress updates
        // only while the view exists.
        playbackProgressHolder.addListener(viewModel)
        viewModel.loadEntity(
            requireArguments().getString("key.video_guid").orEmpty(),
            requireArguments().getParcelable("key.icid"),
            requireArguments().getBoolean("key.latest_episode"),
            requireArguments().getBoolean("key.tracking_enabled", true),
        )

        (adapter as? ArrayObjectAdapter)?.apply {
            // Adds the episode row only when it is absent, so it is never added twice, and drops
            // the related row. On a fresh adapter the related row is not present, so removing it
            // does nothing.
            if (indexOf(episodeSelectorRow) < 0) {
                add(episodeSelectorRow)
                remove(relatedVideosRow)
            }
        }

        // Observers are registered last, after rows and the player view are ready for the values
        // they deliver.
        observeData()
    }

    override fun onItemClicked(
        itemViewHolder: Presenter.ViewHolder?,
        item: Any?,
        rowViewHolder: RowPresenter.ViewHolder?,
        row: Row?
    ) {
        val listRow = row as? ListRow
        val rows = listRow?.adapter as? ArrayObjectAdapter
        // The item's index inside its row adapter; for example, the third card gives 2. The value
        // is 0 when the item is null or the row is not a ListRow with an ArrayObjectAdapter.
        val itemPosition = item?.let { rows?.indexOf(item) } ?: 0
        // Clicks on any other item type are ignored.
        when (item) {
            is Entity -> {
                viewModel.startEntity(item, PlayerInitiationType.MANUAL, itemPosition)
            }
            is NextVideoItem -> {
                viewModel.playEpisode(entity = item.getEntity(), initiationType = PlayerInitiationType.MANUAL_NEXT, windowItemIndex = itemPosition)
            }
        }
    }

    override fun onItemSelected(
        itemViewHolder: Presenter.ViewHolder?,
        item: Any?,
        rowViewHolder: RowPresenter.ViewHolder?,
        row: Row?
    ) {
        updateSelectedViewHolder(itemViewHolder, item)
    }

    /**
     * The selector picks a row presenter by the row's class. At first only the controls row is
     * added; the content rows are added later by the row-swapping methods.
     */
    private fun setupRows() {
        val rowsPresenterSelector = ClassPresenterSelector()
        rowsPresenterSelector.addClassPresenter(EpisodeRow::class.java, episodeSelectorRowPresenter)
        rowsPresenterSelector.addClassPresenter(RelatedVideosRow::class.java, relatedVideosRowPresenter)
        rowsPresenterSelector.addClassPresenter(TitledRow::class.java, controlsRowPresenter)
        val rowsAdapter = ArrayObjectAdapter(rowsPresenterSelector)
        rowsAdapter.add(controlsRow)
        adapter = rowsAdapter
    }

    private fun initRelatedVideosRow(): RelatedVideosRow {
        val presenterSelector = ClassPresenterSelector()
        // Next-video cards get the progress notifier so they can follow playback position. Series
        // and programs share one card presenter, while movies use their own.
        val nextVideoPresenter = PositionPromotingPresenter(playbackProgressHolder)
        val cardPresenter = CardPresenter(IcIdData())
        val moviePresenter = MoviePresenter(IcIdData())
        presenterSelector
            .addClassPresenter(NextVideoItem::class.java, nextVideoPresenter)
            .addClassPresenter(Entity.Vod.Series::class.java, cardPresenter)
            .addClassPresenter(Entity.Vod.Movie::class.java, moviePresenter)
            .addClassPresenter(Entity.Vod.Program::class.java, cardPresenter)
        return RelatedVideosRow(ArrayObjectAdapter(presenterSelector))
    }

    private fun initEpisodeSelectorRow(): EpisodeRow {
        val presenterSelector = ClassPresenterSelector()
        val timeProvider = ContinueWatchingState()
        val expirationCalculator = ExpirationCalculator()
        val timeUntilFormatter = TimeUntilFormatter(timeProvider, resources)
        // ClassPresenterSelector also matches subclasses, so every Entity type in this row is
        // drawn by VodPresenter.
        presenterSelector.addClassPresenter(Entity::class.java, VodPresenter(expirationCalculator, timeUntilFormatter))
        return EpisodeRow(ArrayObjectAdapter(presenterSelector))
    }

    private fun observeData() {
        viewModel.streamUrlLiveData.observeLiveData(::playVideo)
        // A missing title or year becomes an empty string and a missing rating becomes -1. The
        // year is shown as the row subtitle.
        viewModel.streamInfoLiveData.observeLiveData { (title, year, parentalRating) ->
            updateTitle(title.orEmpty(), year.orEmpty(), parentalRating ?: -1)
        }
        viewModel.relatedContentLiveData.observeLiveData(::setRelatedVideos)
        // Only episodes from the window reach the episode row; any other entity types are dropped.
        viewModel.indexWindowLiveData.observeLiveData { (episodes, selectedPosition) -> updateEpisodes(episodes.filterIsInstance<Entity.Vod.Episode>(), selectedPosition) }
        viewModel.currentEpisodeLiveData.observeLiveData(::setNextEpisode)
        viewModel.showSeriesLiveData.observeLiveData(::showDetails)
        viewModel.playingLiveData.observeLiveData(::showProgress)
        viewModel.playerReadyLiveData.observeLiveData { showControls() }
        // entityLoaded hides the background and rows so the video is unobstructed, and completed
        // shows them again.
        viewModel.entityLoadedLiveData.observeLiveData { hideContent() }
        viewModel.completedLiveData.observeLiveData { showContent() }
        viewModel.overlayDismissedLiveData.observeLiveData { activity?.finish() }
        viewModel.showCountdownLiveData.observeLiveData(::updateEpisodeSelectorProgress)
        viewModel.showEndCardLiveData.observeLiveData { showNextVideoTimer() }
        viewModel.countdownLiveData.observeLiveData { showRelatedVideos() }
        viewModel.hideCountdownLiveData.observeLiveData { playNextEpisode() }
        viewModel.prerollAdResponseLiveData.observeLiveData(::showAd)
        viewModel.hidePauseAdLiveData.observeLiveData { hideAdView() }
        // Each player state is passed to the activity as its result, and then the activity
        // finishes.
        viewModel.playerStateLiveData.observeLiveData(::setActivityResult)
        viewModel.breadcrumbLiveData.observeLiveData {
            (requireActivity() as BaseResultActivity).openProfile()
        }
    }

    private fun playVideo(videoRequest: Request) {
        requireBinding().playerView.load(videoRequest)
    }

    private fun onControlsSubtitlesClicked() {
        // The current subtitle state is handed to the settings fragment, and the user's choice
        // returns through onSubtitlesEnabledChanged.
        val subtitlesEnabled = playerControls.getState().isSubtitlesEnabled
        childFragmentManager.beginTransaction()
            .add(PlayerSettingsFragment.newInstance(subtitlesEnabled), PlayerSettingsFragment::class.java.simpleName)
            .commit()
    }

    private fun hideContent() {
        backgroundView.visibility = View.GONE
        rowsView.visibility = View.GONE
    }

    private fun showContent() {
        backgroundView.visibility = View.VISIBLE
        rowsView.visibility = View.VISIBLE
    }

    private fun updateTitle(title: String, subtitle: String, parentalRating: Int) {
        controlsRow.apply {
            this.title = title
            this.subtitle = subtitle
            iconRes = RatingMapper.iconFor(parentalRating)
        }

        (adapter as? ArrayObjectAdapter)?.notifyItemRangeChanged(0, 1)
    }

    private fun updateEpisodeSelectorProgress(episode: Entity.Vod.Episode) = episodeSelectorRow.notifyEpisodeChanged(episode)

    private fun setRelatedVideos(videos: List<Entity>) {
        relatedVideosRow.replaceRelatedVideos(videos)
    }

    private fun updateEpisodes(episodes: List<Entity.Vod.Episode>, position: Int) {
        // With no episodes, the row is removed instead of being shown empty.
        if (episodes.isEmpty()) {
            (adapter as ArrayObjectAdapter).remove(episodeSelectorRow)
        } else {
            episodeSelectorRow.replaceEpisodes(episodes)
        }
        // Without a view holder the presenter cannot scroll yet. For example, position 4 is stored
        // here and applied when the presenter calls setSelectedItem.
        if (episodeSelectorRowPresenter.hasViewHolder()) {
            episodeSelectorRowPresenter.scrollTo(position)
        } else {
            selectedEpisodePosition = position
        }
    }

    private fun findRowsFragment(): RowsSupportFragment? {
        return childFragmentManager.findFragmentById(androidx.leanback.R.id.playback_controls_dock) as? RowsSupportFragment
    }

    /**
     * End card: the related row replaces the episode row. The start action, which shows row
     * progress, is posted 100 ms later so the row can attach first.
     */
    private fun showNextVideoTimer() {
        (adapter as? ArrayObjectAdapter)?.remove(episodeSelectorRow)
        (adapter as? ArrayObjectAdapter)?.add(relatedVideosRow)
        Handler(Looper.getMainLooper()).postDelayed({
            startNextVideoAction(relatedVideosRowPresenter::showRowProgress)
        }, 100)
    }

    /**
     * Countdown: the same row swap as the end card, but the posted action hides the row progress.
     */
    private fun showRelatedVideos() {
        (adapter as? ArrayObjectAdapter)?.remove(episodeSelectorRow)
        (adapter as? ArrayObjectAdapter)?.add(relatedVideosRow)
        Handler(Looper.getMainLooper()).postDelayed({
            startNextVideoAction(relatedVideosRowPresenter::hideRowProgress)
        }, 100)
    }

    /**
     * Reverses the end-card swap, bringing back the episode row with the controls overlay visible.
     */
    private fun playNextEpisode() {
        showControls()
        showControlsOverlay(true)
        (adapter as? ArrayObjectAdapter)?.add(episodeSelectorRow)
        (adapter as? ArrayObjectAdapter)?.remove(relatedVideosRow)
    }

    private fun setNextEpisode(nextEpisode: NextVideoItem) {
        relatedVideosRow.addNextVideo(nextEpisode)
    }

    private fun startNextVideoAction(nextVideosAction: () -> Unit) {
        // The overlay is hidden first and shown again below, after row 1 (the content row right
        // after the controls row) has been selected and scrolled back to its first card.
        hideControlsOverlay(true)
        setSelectedPosition(1, true)
        relatedVideosRowPresenter.scrollToStart()
        nextVideosAction.invoke()
        if (!isControlsOverlayVisible) {
            showControlsOverlay(true)
        }
        // Hide the controls row once the related videos row has taken focus
        Handler(Looper.getMainLooper()).postDelayed({
            // The presenter is looked up through the adapter; it is the same instance that
            // setupRows registered for TitledRow.
            val controlsPresenter = adapter.getPresenter(controlsRow) as SubtitlesPlaybackPresenter
            controlsPresenter.hideControls()
        }, 100)
    }

    /**
     * Called with true when a content row gains selection and false when it loses it. While an ad
     * plays, the overlay is hidden or shown to match. Otherwise the controls row is hidden or
     * reset, but only when the overlay is visible and a title has been set.
     */
    private fun onRelatedRowSelected(isSelected: Boolean) {
        if (requireBinding().playerView.isAdActive()) {
            if (isSelected) hideControlsOverlay(true) else showControlsOverlay(true)
        }
        if (isControlsOverlayVisible && controlsRow.title.isNotEmpty()) {
            if (isSelected) controlsRowPresenter.hideControls() else controlsRowPresenter.resetControls()
        }
    }

    private fun setSelectedItem() {
        episodeSelectorRowPresenter.scrollTo(selectedEpisodePosition)
    }

    /**
     * The previous holder is always unmarked. A new holder is stored only for episode items, so
     * selecting any other item keeps the old reference, and the next call unmarks it again.
     */
    private fun updateSelectedViewHolder(itemViewHolder: Presenter.ViewHolder?, item: Any?) {
        selectedEpisodeHolder?.let { selectedHolder ->
            (selectedHolder as Node).view.isSelected = false
        }
        if (itemViewHolder != null && itemViewHolder is Node && item is Entity.Vod.Episode) {
            itemViewHolder.view.isSelected = true
            selectedEpisodeHolder = itemViewHolder
        }
    }

    override fun onSubtitlesEnabledChanged(isEnabled: Boolean) {
        if (isEnabled) playerControls.enableSubtitles() else playerControls.disableSubtitles()
    }

    private fun showDetails(entity: Entity) {
        DetailsActivity.start(activity, entity, IcIdData(), false)
    }

    /**
     * Registers both result listeners on the parent fragment manager, with this fragment as
     * lifecycle owner, before adding the login fragment. A successful login runs the overlay
     * action and opens the profile; any other result dismisses the overlay; a secondary-button
     * result finishes the activity.
     */
    override fun onLoginRequired() {
        val fragment = LoginFragment.newInstance(getString(StringResources.login_title), true)
        parentFragmentManager.setFragmentResultListener("login_request_key", this) { _, result ->
            val success = result.getBoolean("login_success", false)
            if (success) {
                viewModel.onOverlayAction()
                (requireActivity() as BaseResultActivity).openProfile()
            } else {
                viewModel.onOverlayDismissed()
            }
        }
        parentFragmentManager.setFragmentResultListener("secondary_button_request_key", this) { _, result ->
            if (result.getBoolean("secondary_button_click", false)) {
                activity?.finish()
            }
        }
        fragment.addFragmentWithTag(parentFragmentManager, "new_login")
    }

    private fun showProgress(shouldShowProgress: Boolean) {
        // Drives the leanback progress bar from the view model's playing stream.
        if (shouldShowProgress) progressBarManager.show() else progressBarManager.hide()
    }

    private fun setActivityResult(result: Int) {
        requireActivity().setResult(result)
        requireActivity().finish()
    }

    private fun hideAdView() {
        requireBinding().buttonPanel.isVisible = false
    }

    /**
     * Loads the ad image into imageContainer at the size given by the ad entry. The button panel
     * is shown and playPauseAd is called only on success; on start, cancel or error nothing
     * happens, so the panel stays hidden.
     */
    private fun showAd(pauseAd: PauseAdResponse) {
        val request = ImageRequest.Builder(requireContext())
            .data(pauseAd.adImageEntry.adUrl)
            .size(pauseAd.adImageEntry.width, pauseAd.adImageEntry.height)
            .target(requireBinding().imageContainer)
            .listener(object : ImageRequest.Listener {
                override fun onStart(request: ImageRequest) {}

                override fun onSuccess(request: ImageRequest, result: SuccessResult) {
                    requireBinding().buttonPanel.isVisible = true
                    viewModel.playPauseAd(pauseAd)
                }

                override fun onCancel(request: ImageRequest) {}

                override fun onError(request: ImageRequest, result: ErrorResult) {}
            })
            .build()
        requireContext().imageLoader.enqueue(request)
    }

    override fun onAdStarted(adInfo: AdInfo) = viewModel.onAdStarted()

    fun onAdCompleted(adInfo: AdInfo) = viewModel.onAdCompleted(adInfo)

    /**
     * When playback finishes, the view model decides what plays next.
     */
    override fun onFinished() = viewModel.playNextEpisode()

    /**
     * Pausing hides the overlay; finishing a session shows it again.
     */
    override fun onPausing() {
        hideControlsOverlay(true)
        viewModel.onPause()
    }

    override fun onSessionFinished() {
        showControlsOverlay(true)
        viewModel.onStop2()
    }

    override fun onStreamQualityChanged(newStreamQuality: StreamQuality) {
        viewModel.setVideoInfo(newStreamQuality)
    }

    override fun onStreamAudioQualityChanged(streamAudioQuality: StreamAudioQuality) {
        viewModel.setAudioInfo(streamAudioQuality)
    }

    override fun onDroppedFrames(frames: Int, intervalMs: Long) {
        viewModel.addBufferedSeconds(frames)
    }

    fun showLogin() {
        onLoginRequired()
    }

    /**
     * Duration and position both go through the notifier, so cards and the view model read the
     * same values.
     */
    override fun onPlaybackDurationChanged(durationMs: Long) {
        playbackProgressHolder.setDuration(durationMs)
    }

    override fun onPlaybackPositionChanged(progressMs: Long) {
        playbackProgressHolder.setPosition(progressMs)
    }

    /**
     * Shows the controls in the row presenter and also makes the whole overlay visible.
     */
    override fun showControls() {
        controlsRowPresenter.showControls()
        showControlsOverlay(true)
    }

    override fun onFatalPlaybackError(error: PlayerErrorException) = viewModel.onError(error)

    override fun onDestroyView() {
        // The listener is removed before super tears the view down; the binding is cleared
        // afterwards.
        playbackProgressHolder.removeListener(viewModel)
        super.onDestroyView()
        binding = null
        setBinding(null)
    }

    override fun onResume() {
        super.onResume()
        viewModel.subscribeProfile()
        // Registered here and removed in onPause, so playerControls receives key events only while
        // the fragment is resumed.
        keyEventsProxy.addListener(playerControls)

        // Route key events of the rows grid through the remote key handler
        val mainView = this.rowsFragment?.verticalGridView
        // Both interceptors are installed again on every resume, each replacing the listener set
        // previously on the grid.
        mainView?.setOnKeyInterceptListener { event -> remoteKeyHandler.onInputEvent(event) }

        // Route touch events of the rows grid through the remote key handler as well
        mainView?.setOnTouchListener { _, event -> remoteKeyHandler.onInputEvent(event!!) }
    }

    /**
     * The key listener is removed before super.onPause, mirroring its registration after
     * super.onResume.
     */
    override fun onPause() {
        keyEventsProxy.removeListener(playerControls)
        super.onPause()
    }

    /**
     * Throws if it is called before onCreateView or after onDestroyView.
     */
    private fun requireBinding() = binding!!
}
