/*
 * Plays a live broadcast on a leanback rows screen, with a player view, a channel info panel and a
 * channel-end popup laid beneath the rows. The view model drives the screen through the LiveData
 * streams wired in observeData. The fragment answers by loading requests into the player view,
 * adding or removing rows, and showing or hiding overlays. Player callbacks from
 * PlayerEventListener flow back into the view model, while PlayerControlsPresenter links the
 * player view, the controls row and remote key events. Anything that calls getBinding must run
 * between onCreateView and onDestroyView, and setUpRows must run before the lazy selector row is
 * first read.
 */
package dk.tv2.tv2playtv.live.play.fragment

import ads.AdInfo
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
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
import ui.leanback.BroadcastListRow
import ui.leanback.BroadcastRowPresenter
import app.presenter.BroadcastPresenter
import app.ui.binding.LivePlayerBinding
import dk.tv2.player.core.Request
import dk.tv2.player.core.controls.PlaybackControls
import dk.tv2.player.core.promoter.PlayerErrorException
import dk.tv2.tv2playtv.R
import dk.tv2.tv2playtv.apollo.entity.entity.Entity
import dk.tv2.tv2playtv.apollo.entity.entity.Epg
import dk.tv2.tv2playtv.auth.login.LoginFragment
import dk.tv2.tv2playtv.playback.activity.PlaybackActivity
import dk.tv2.tv2playtv.utils.base.activity.BaseResultActivity
import dk.tv2.tv2playtv.utils.icid.IcIdData
import app.lanmevel.addFragmentWithTag
import app.lanmevel.loadUrlImage
import featureflag.StartOverFlag
import playback.input.PlaybackInputHandler
import javax.inject.Inject
import util.listeners.ListenerRegistry
import app.playback3.PlaybackControlsPresenter
import app.playback3.TitledRow
import app.controls.ControlsHider
import app.controls.PlayerControlsPresenter
import player.listeners.PlayerEventListener
import app.player2.StreamAudioQuality
import app.player2.StreamQuality
import app.settings.PlayerSettingsFragment
import app.presenters.BroadcastViewHolder

class LivePlaybackFragment : LivePlaybackFragmentBase(),
    ControlsHider, OnItemViewSelectedListener, OnItemViewClickedListener,
    PlayerSettingsFragment.Listener, PlayerEventListener {


    companion object {

        /**
         * Builds the fragment for a broadcast known by guid; the bundle holds the guid key and the
         * shared icid key, but no path key.
         */
        fun newInstanceForBroadcastGuid(
            broadcastGuid: String,
            icIdData: IcIdData
        ): LivePlaybackFragment =
            LivePlaybackFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("key.icid", icIdData)
                    putString("key.broadcast_guid", broadcastGuid)
                }
            }

        /**
         * Builds the fragment for a broadcast known by path; it stores the path key instead of the
         * guid key, alongside the same icid key.
         */
        fun newInstanceForBroadcastPath(
            path: String,
            icIdData: IcIdData
        ): LivePlaybackFragment =
            LivePlaybackFragment().apply {
                arguments = Bundle().apply {
                    putString("key.broadcast_path", path)
                    putParcelable("key.icid", icIdData)
                }
            }
    }

    override val viewModel: LivePlayViewModel by viewModels()

    /**
     * Receives this fragment as its ControlsHider, so the presenter can ask the fragment to hide
     * the overlay.
     */
    private val playerConnector = PlayerControlsPresenter(this)

    // Controls row that is removed while the channel end popup is shown
    private val placeholderBroadcast = TitledRow("", "", -1)

    /**
     * Registered with the player connector in onViewCreated and removed in onDestroyView; a stop
     * request only hides the overlay, with animation.
     */
    private val playerControlsListener: PlaybackControls.ControlsListener =
        object : PlaybackControls.ControlsListener {

            override fun onStopRequested() {
                hideControlsOverlay(true)
            }
        }

    /**
     * The first callback moves focus back to row 0; the other two both ask the view model to emit
     * streaming parameters.
     */
    private val keyEventHandler = PlaybackInputHandler(
        this,
        { setSelectedPosition(0) },
        { viewModel.emitStreamingParameters() },
        { viewModel.emitStreamingParameters() }
    )

    /**
     * On first read the row appends itself to the rows adapter, so that first read has to come
     * after setUpRows has created the adapter.
     */
    private val broadcastSelectorRow by lazy { createBroadcastSelectorRow() }
    private val broadcastPresenter = BroadcastPresenter()
    /**
     * The row presenter reports whether the broadcast row gained or lost selection through
     * onBroadcastsRowSelected.
     */
    private val broadcastSelectorRowPresenter = BroadcastRowPresenter(::onBroadcastsRowSelected)
    /**
     * Resolved on first read, in onResume, and cached after that, including a null result if the
     * dock fragment was not yet attached.
     */
    private val rowsFragment by lazy(::findRowsFragment)

    /**
     * Assigned in setUpRows; any read before onViewCreated throws.
     */
    private lateinit var liveControlsPresenter: PlaybackControlsPresenter
    /**
     * Null outside the view lifecycle; getBinding throws whenever this is null.
     */
    private var binding: LivePlayerBinding? = null
    private var rootView: View? = null

    @Inject
    lateinit var keyEventsProxy: ListenerRegistry

    @Inject
    lateinit var startOverFeatureFlagProvider: StartOverFlag

    /**
     * Each stream maps to exactly one handler, and every observer is attached at the end of
     * onViewCreated, after the rows and binding exist.
     */
    private fun observeData() = with(viewModel) {
        nextBroadcastLiveData.observeLiveData(::showPopupChannelEnd)
        hideChannelInfoLiveData.observeLiveData { hideChannelInfo() }
        restoreControlsLiveData.observeLiveData { ensurePlaceholderRow() }
        refreshControlsLiveData.observeLiveData { refreshControls() }
        channelChangedLiveData.observeLiveData { hideChannelEndPopup() }
        closeLiveData.observeLiveData { closeScreen() }
        programInfoLiveData.observeLiveData { (title, time, contentProviderLogo) ->
            showChannelInfo(title, time, contentProviderLogo)
        }
        broadcastListLiveData.observeLiveData { (selectedPosition, broadcasts, icIdData) ->
            showBroadcasts(selectedPosition, broadcasts, icIdData)
        }
        vodLiveData.observeLiveData { (vod, icIdData) ->
            launchPlaybackActivity(vod, icIdData)
        }
        epgLiveData.observeLiveData(::showActiveEpgInfo)
        loadingLiveData.observeLiveData(::showLoadingIndicator)
        ovpRequestLiveData.observeLiveData(::playVideo)
        startOverRequestLiveData.observeLiveData(::startOver)
        broadcastNameLiveData.observeLiveData(::setBroadcastLogo)
    }

    /**
     * The popup removes the placeholder row, so a single remaining row means the popup was open;
     * the placeholder goes back at index 0 and the bound broadcast is cleared. Example:
     * [placeholder, selector] becomes [selector], then [placeholder, selector] again.
     */
    private fun hideChannelEndPopup() {
        val rowsAdapter = adapter as? ArrayObjectAdapter
        if (rowsAdapter != null && rowsAdapter.size() == 1) {
            rowsAdapter.add(0, placeholderBroadcast)
            (rowsAdapter.getPresenter(broadcastSelectorRow) as? BroadcastRowPresenter)?.clearBroadcast()
        }
        getBinding().channelEndContainer.visibility = View.GONE
    }

    private fun hideChannelInfo() {
        getBinding().channelInfoContainer.visibility = View.GONE
    }

    /**
     * Items in the new row are drawn by broadcastPresenter; if the rows adapter is not an
     * ArrayObjectAdapter, the row is still returned but never shown.
     */
    private fun createBroadcastSelectorRow(): BroadcastListRow {
        val presenterSelector = ClassPresenterSelector().apply {
            addClassPresenter(Entity.Broadcast::class.java, broadcastPresenter)
        }

        val listRowAdapter = ArrayObjectAdapter(presenterSelector)

        val broadcastSelectorRow = BroadcastListRow(listRowAdapter)

        (adapter as? ArrayObjectAdapter)?.add(broadcastSelectorRow)
        return broadcastSelectorRow
    }

    /**
     * Maps each row class to its presenter; the adapter starts empty and gets its rows later from
     * ensurePlaceholderRow and the lazy selector row.
     */
    private fun setUpRows() {
        val rowsPresenterSelector = ClassPresenterSelector().apply {
            addClassPresenter(BroadcastListRow::class.java, broadcastSelectorRowPresenter)
            // Created here so the lateinit field is set before any row is bound or selected.
            liveControlsPresenter = createLiveControlsRowPresenter().also {
                addClassPresenter(TitledRow::class.java, it)
            }
        }

        adapter = ArrayObjectAdapter(rowsPresenterSelector)

        setOnItemViewSelectedListener(this)
        setOnItemViewClickedListener(this)
    }

    private fun onBroadcastsClicked() {
        // Moves focus to row 1, the row after the controls row at position 0.
        setSelectedPosition(1)
    }

    /**
     * While playing, selecting the broadcast row hides the overlay and leaving it shows the
     * overlay again. When the overlay is visible and the current EPG has a non-empty title, the
     * inner controls follow the same toggle. The view model is always told the new state last.
     */
    private fun onBroadcastsRowSelected(isSelected: Boolean) {
        with(getBinding()) {
            if (playerConnector.getState().isPlaying) {
                if (isSelected) hideControlsOverlay(true) else showControlsOverlay(true)
            }
        }
        if (isControlsOverlayVisible()) {
            playerConnector.getState().epg?.apply {
                if (!title.isNullOrEmpty()) {
                    if (isSelected) {
                        liveControlsPresenter.hideControls()
                    } else {
                        liveControlsPresenter.showControls()
                    }
                }
            }
        }
        viewModel.refreshBroadcasts(isSelected)
    }

    /**
     * Focus reaching the channel title cancels the view model timers; losing focus does nothing.
     */
    private fun onRowFocusChanged(@Suppress("UNUSED_PARAMETER") v: View, hasFocus: Boolean) {
        if (hasFocus) {
            viewModel.cancelTimers()
        }
    }

    private fun onNextClicked(@Suppress("UNUSED_PARAMETER") v: View) {
        viewModel.openVodForCurrentEpg()
    }

    /**
     * Opens the settings fragment with the current subtitle state; the user's choice comes back
     * through onSubtitlesEnabledChanged.
     */
    private fun onSubtitlesClicked() {
        val enable = playerConnector.getState().isSubtitlesEnabled
        childFragmentManager.beginTransaction()
            .add(PlayerSettingsFragment.newInstance(enable), PlayerSettingsFragment::class.java.simpleName)
            .commit()
    }

    /**
     * With start-over enabled, the connector state is reset so values from the previous stream do
     * not carry over into the new one.
     */
    private fun playVideo(video: Request) {
        if (startOverFeatureFlagProvider.isEnabled()) {
            playerConnector.resetState()
        }
        getBinding().playerView.load(video)
    }

    private fun findRowsFragment() =
        childFragmentManager.findFragmentById(androidx.leanback.R.id.playback_controls_dock) as? RowsSupportFragment

    private fun showActiveEpgInfo(epg: Epg) {
        playerConnector.setEpg(epg)
    }

    /**
     * Without the start-over flag, the progress bar is shown for loading only while the channel info
     * panel is hidden. Hiding applies in both cases.
     */
    private fun showLoadingIndicator(shouldShow: Boolean) {
        if (shouldShow) {
            if (startOverFeatureFlagProvider.isEnabled()) {
                progressBarManager.show()
            } else if (getBinding().channelInfoContainer.visibility == View.GONE) {
                progressBarManager.show()
            }
        } else {
            progressBarManager.hide()
        }
    }

    private fun setBroadcastLogo(logoUrl: String) {
        playerConnector.setLogoUrl(logoUrl)
    }

    /**
     * The placeholder row is removed at once, but the popup is bound 500 ms later. The main-looper
     * Handler is not tied to the view, so the binding check skips the update if the view was
     * destroyed in the meantime.
     */
    private fun showPopupChannelEnd(broadcast: Entity.Broadcast) {
        hideControlsOverlay(true)
        val rowsAdapter = adapter as? ArrayObjectAdapter
        rowsAdapter?.remove(placeholderBroadcast)
        Handler(Looper.getMainLooper()).postDelayed({
            if (binding != null) updateBroadcastPresenterAfterDelay(rowsAdapter, broadcast)
        }, 500)
    }

    /**
     * Appends the placeholder only when it is absent, so repeated restore events never add a
     * second copy; the overlay is then hidden either way.
     */
    private fun ensurePlaceholderRow() {
        val rowsAdapter = adapter as? ArrayObjectAdapter
        if (rowsAdapter != null) {
            val index = rowsAdapter.indexOf(placeholderBroadcast)
            if (index == -1) {
                rowsAdapter.add(placeholderBroadcast)
            }
        }

        hideControls()
    }

    private fun refreshControls() {
        playerConnector.refreshControls()
    }

    private fun returnToMainRowDelayed() {
        setSelectedPosition(0)
        view?.postDelayed({
            hideControls()
        }, 500)
    }

    /**
     * Re-enables auto-hide, shows the overlay without animation, binds the next broadcast into the
     * selector row presenter and reveals the popup container.
     */
    private fun updateBroadcastPresenterAfterDelay(
        rowsAdapter: ArrayObjectAdapter?,
        broadcast: Entity.Broadcast
    ) {
        isControlsOverlayAutoHideEnabled = true
        showControlsOverlay(false)
        (rowsAdapter?.getPresenter(broadcastSelectorRow) as? BroadcastRowPresenter)?.bindBroadcast(broadcast)
        getBinding().channelEndContainer.visibility = View.VISIBLE
    }

    private fun closeScreen() = activity?.finish()

    /**
     * Finishing the activity after starting playback means back navigation does not return to this
     * live screen.
     */
    private fun launchPlaybackActivity(vod: Entity, icIdData: IcIdData) {
        PlaybackActivity.start(requireContext(), icIdData, vod.common.guid)
        requireActivity().finish()
    }

    /**
     * The start-over flag is read once here, so the presenter keeps the value it had when the rows
     * were set up.
     */
    private fun createLiveControlsRowPresenter(): PlaybackControlsPresenter {
        return PlaybackControlsPresenter(
            playerConnector,
            startOverFeatureFlagProvider.isEnabled(),
            viewModel::publishVod,
            viewModel::requestStartOver,
            viewModel::seekToLive,
            ::onSubtitlesClicked,
            ::onBroadcastsClicked
        )
    }

    /**
     * Focus is moved to the info button, so remote input lands on the panel as soon as it appears.
     */
    private fun showChannelInfo(
        title: String,
        time: String,
        contentProviderLogo: String
    ) = with(getBinding()) {
        channelInfoContainer.visibility = View.VISIBLE
        channelTitle.text = title
        channelTime.text = time
        this.contentProviderLogo.loadUrlImage(contentProviderLogo)
        channelInfoButton.requestFocus()
    }

    /**
     * Throws NullPointerException when called while no view exists.
     */
    private fun getBinding() = binding!!

    /**
     * Closing the player view before loading the request restarts playback from the new request
     * rather than layering onto the running one.
     */
    private fun startOver(video: Request) {
        with(getBinding()) {
            playerView.close()
            playerView.load(video)
        }
    }

    private fun showBroadcastsRow(isLar: Boolean) = with(getBinding()) {
        larIndicator.visibility = if (isLar) View.VISIBLE else View.GONE
    }

    /**
     * The icid data is set before the list is updated, so newly bound items can carry it.
     * Selection is posted 500 ms later on the view and is dropped when the view is already null.
     */
    private fun showBroadcasts(
        selectedPosition: Int,
        broadcasts: List<Entity.Broadcast>,
        icIdData: IcIdData
    ) {
        broadcastPresenter.icIdData = icIdData
        broadcastSelectorRow.updateBroadcasts(broadcasts)
        view?.postDelayed({
            broadcastSelectorRowPresenter.selectPosition(selectedPosition)
        }, 500)
    }

    /**
     * Only BroadcastViewHolder carries icid data; any other holder, or none, yields a fresh
     * IcIdData.
     */
    private fun getIcIdFrom(itemViewHolder: Presenter.ViewHolder?) =
        if (itemViewHolder != null && itemViewHolder is BroadcastViewHolder) {
            itemViewHolder.icIdData
        } else {
            IcIdData()
        }

    /**
     * The leanback layout from super stays the root. The player binding is inserted at child index
     * 0 so it draws beneath the rows, and its controls container is handed to the base class.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rowsFragmentView = super.onCreateView(inflater, container, savedInstanceState) as ViewGroup
        rootView = rowsFragmentView.findViewById(androidx.leanback.R.id.playback_controls_dock)
        binding = LivePlayerBinding.inflate(inflater, container, false)
        rowsFragmentView.addView(getBinding().root, 0)
        setBinding(getBinding().controlsContainer)
        return rowsFragmentView
    }

    /**
     * The click writes into the icid data taken from the clicked holder. entityNumber is the
     * item's index in its row adapter, or 0 when the row has no ArrayObjectAdapter. Example: the
     * third broadcast in the row gives entityNumber 2.
     */
    override fun onItemClicked(
        itemViewHolder: Presenter.ViewHolder?,
        item: Any?,
        @Suppress("UNUSED_PARAMETER") rowViewHolder: RowPresenter.ViewHolder?,
        row: Row?
    ) {
        if (item is Entity.Broadcast) {
            with(getIcIdFrom(itemViewHolder)) {
                val index = ((row as? ListRow)?.adapter as? ArrayObjectAdapter)?.indexOf(item) ?: 0

                entityNumber = index
                presentationTitle = item.common.title
                viewModel.onBroadcastSelected(item, this)
            }
        }
    }

    /**
     * The view model and controls listener are released before super tears the view down; the
     * binding references are cleared only afterwards.
     */
    override fun onDestroyView() {
        viewModel.release()
        playerConnector.removeListener(playerControlsListener)
        super.onDestroyView()
        binding = null
        setBinding(null)
    }

    /**
     * Only broadcast items update the selected id; selecting controls or other items is ignored.
     */
    override fun onItemSelected(
        itemViewHolder: Presenter.ViewHolder?,
        item: Any?,
        @Suppress("UNUSED_PARAMETER") rowViewHolder: RowPresenter.ViewHolder?,
        @Suppress("UNUSED_PARAMETER") row: Row?
    ) {
        if (item is Entity.Broadcast) {
            viewModel.updateSelectedBroadcastId(item)
        }
    }

    override fun onBufferingStarted() {
        viewModel.showLoading()
    }

    /**
     * Reads the session id from the player view, so this throws when no view exists.
     */
    override val playerInfo: String? get() = getBinding().playerView.getSessionId()

    /**
     * Pairs with onResume, so the connector receives remote key events only while the fragment is
     * resumed.
     */
    override fun onPause() {
        viewModel.onStop()
        keyEventsProxy.removeListener(playerConnector)
        super.onPause()
    }

    override fun onPausing() {
        viewModel.setPlaying(false)
    }

    /**
     * The key and touch interceptors are installed again on every resume; nothing is set when the
     * rows fragment could not be found.
     */
    override fun onResume() {
        super.onResume()
        viewModel.subscribeProfile()

        keyEventsProxy.addListener(playerConnector)

        // Key and touch events on the rows grid go through keyEventHandler. The same handler
        // selects row 0 and shows the player parameters.
        rowsFragment?.verticalGridView?.apply {
            setOnKeyInterceptListener { keyEvent ->
                keyEventHandler.onInputEvent(keyEvent)
            }
        }
        // A null motion event throws here.
        rowsFragment?.verticalGridView?.setOnTouchListener { _, motionEvent ->
            keyEventHandler.onInputEvent(motionEvent!!)
        }
    }

    override fun onFatalPlaybackError(error: PlayerErrorException) {
        viewModel.reportError(error)
    }

    override fun onAdStarted(adInfo: AdInfo) {
        viewModel.onAdInfoReceived(adInfo)
    }

    fun onBufferingFinished() {
        viewModel.hideLoading()
    }

    /**
     * Playback start shows the overlay, marks the state as playing, refreshes the current EPG and
     * clears the loading indicator.
     */
    override fun onPlaying() {
        showControlsOverlay(true)
        viewModel.setPlaying(true)
        viewModel.refreshCurrentEpg()
        viewModel.hideLoading()
    }

    override fun hideControls() {
        hideControlsOverlay(true)
    }

    /**
     * Two result listeners are registered on the parent fragment manager before the login fragment
     * is added. A successful login recreates the activity; a secondary-button click closes the
     * screen. Both listeners are bound to this fragment's lifecycle.
     */
    override fun onLoginRequired() {

        val loginFragment = LoginFragment.newInstance(
            getString(R.string.live_login_title),
            true
        )

        parentFragmentManager.setFragmentResultListener("login_request_key", this) { _, bundle ->
            if (bundle.getBoolean("login_success", false)) {
                viewModel.onOverlayAction()
                requireActivity().recreate()
            } else {
                viewModel.onOverlayDismissed()
            }
        }

        parentFragmentManager.setFragmentResultListener("secondary_button_request_key", this) { _, bundle ->
            if (bundle.getBoolean("secondary_button_click", false)) {
                closeScreen()
            }
        }

        loginFragment.addFragmentWithTag(parentFragmentManager, "new_login")
    }

    override fun onDroppedFrames(count: Int, elapsedMs: Long) {
        viewModel.addBufferedSeconds(count)
    }

    override fun onStreamAudioQualityChanged(info: StreamAudioQuality) {
        viewModel.setAudioInfo(info)
    }

    override fun onStreamQualityChanged(info: StreamQuality) {
        viewModel.setVideoInfo(info)
    }

    /**
     * Applies the setting chosen in PlayerSettingsFragment to the player through the connector.
     */
    override fun onSubtitlesEnabledChanged(isEnabled: Boolean) {
        if (isEnabled) {
            playerConnector.enableSubtitles()
        } else {
            playerConnector.disableSubtitles()
        }
    }

    /**
     * The player view is bound to the lifecycle and connector before the rows are set up and the
     * initial entity is loaded. The focus and click handlers are attached only without start-over,
     * and observers are attached last.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        playerConnector.addListener(playerControlsListener)
        getBinding().playerView
            .bindLifecycle(lifecycle)
            .bindControls(playerConnector)
            .addListener(this)
        setUpRows()
        viewModel.loadInitialEntity()
        if (!startOverFeatureFlagProvider.isEnabled()) {
            getBinding().channelTitle.onFocusChangeListener =
                View.OnFocusChangeListener(::onRowFocusChanged)

            getBinding().channelInfoButton.setOnClickListener(::onNextClicked)
        }
        observeData()
    }
}
