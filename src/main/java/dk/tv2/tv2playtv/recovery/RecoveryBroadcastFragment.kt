/*
 * Shows recovery broadcasts in a six-column grid and leaves recovery mode when the service status
 * no longer calls for it. The broadcasts LiveData replaces the grid contents, and the
 * serviceMessages LiveData decides whether to finish and open MainActivity. A clicked broadcast is
 * resolved to its preferred stream, which starts RecoveryPlaybackActivity. setupRows runs in
 * onCreate, observation starts in onViewCreated, and loading restarts in onResume through start().
 */
package dk.tv2.tv2playtv.recovery

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowPresenter
import dk.tv2.tv2playtv.apollo.usecase.status.ServiceMessage
import dk.tv2.tv2playtv.main.MainActivity
import dk.tv2.tv2playtv.recovery.data.model.RecoveryBroadcast
import dk.tv2.tv2playtv.recovery.playback.RecoveryPlaybackActivity
import androidx.leanback.widget.VerticalGridPresenter
import app.presenters.RecoveryPresenter

internal class RecoveryBroadcastFragment : RecoveryFragmentBase(), OnItemViewClickedListener {

    companion object {
        fun newInstance(): RecoveryBroadcastFragment {
            return RecoveryBroadcastFragment()
        }
    }

    /**
     * The getter is renamed so it does not clash on the JVM with the getViewModel() override
     * below.
     */
    @get:JvmName("viewModelDelegate")
    private val viewModel: RecoveryViewModel by viewModels()

    override fun getViewModel(): RecoveryViewModel = viewModel

    private lateinit var contentAdapter: ArrayObjectAdapter

    private fun observeData() {
        viewModel.broadcasts.onResult(this::showBroadcasts)
        viewModel.serviceMessages.onResult { serviceMessages: List<ServiceMessage> ->
            // Leave recovery mode once no service message enables it anymore
            if (serviceMessages.any { it.recoveryEnabled }) return@onResult
            activity?.finish()
            activity?.startActivity(Intent(requireContext(), MainActivity::class.java))
        }
    }

    private fun updateContent(broadcasts: List<RecoveryBroadcast>) {
        // Clearing and then adding at index 0 replaces the contents rather than merging them, so
        // the grid shows exactly the latest list.
        contentAdapter.clear()
        contentAdapter.addAll(0, broadcasts)
    }

    private fun showBroadcasts(broadcasts: List<RecoveryBroadcast>) = updateContent(broadcasts)

    private fun setupRows() {
        gridPresenter = VerticalGridPresenter()
        gridPresenter?.numberOfColumns = 6
        contentAdapter = ArrayObjectAdapter(RecoveryPresenter())
        onItemViewClickedListener = this
        adapter = contentAdapter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupRows()
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so returning to the screen reloads broadcasts and
        // resubscribes to the status.
        viewModel.start()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeData()
    }

    override fun onItemClicked(itemViewHolder: Presenter.ViewHolder?, item: Any?, rowViewHolder: RowPresenter.ViewHolder?, row: Row?) {
        val broadcast = item as? RecoveryBroadcast ?: return
        // When no preferred stream is found, the click does nothing.
        viewModel.getPreferredStream(broadcast)
                ?.let { stream ->
                    with(requireContext()) {
                        startActivity(RecoveryPlaybackActivity.createPlaybackIntent(this, stream.url, stream.token, stream.licenseUrl, broadcast.title))
                    }

                }
    }

}
