package app.error.view

import android.os.Bundle
import android.view.View
import androidx.leanback.app.ProgressBarManager
import androidx.leanback.app.VerticalGridSupportFragment
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ObjectAdapter
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.VerticalGridPresenter
import androidx.lifecycle.LiveData
import app.content.BaseErrorViewModel
import app.lanmevel.showTvErrorDialog
import dk.tv2.tv2playtv.data.error.entity.ErrorActionType
import dk.tv2.tv2playtv.data.error.entity.TvError

/**
 * The grid counterpart of ErrorBrowseFragment: a vertical grid that shows the view model's errors
 * in a dialog, a loading indicator, and an empty item while its adapter holds nothing.
 */
abstract class ErrorGridFragment : VerticalGridSupportFragment() {

    protected abstract val viewModel: BaseErrorViewModel

    private var contentAdapter: ObjectAdapter? = null
    private var emptyPresenter: Presenter? = null

    val verticalGridPresenter: VerticalGridPresenter?
        get() = gridPresenter

    val loadingIndicator: ProgressBarManager
        get() = progressBarManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        gridPresenter = VerticalGridPresenter()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must follow view creation: viewLifecycleOwner throws before a view exists.
        observeNonNull(viewModel.errorLiveData) { handleTvError(it) }
    }

    override fun setAdapter(adapter: ObjectAdapter?) {
        contentAdapter = adapter
        super.setAdapter(adapter)
    }

    /**
     * The presenter of the one item shown while the content adapter is empty.
     */
    fun setEmptyPresenter(presenter: Presenter) {
        emptyPresenter = presenter
    }

    /**
     * Called once the content adapter holds new data: shows it, or the empty item when it holds
     * nothing, and runs the entrance transition prepared for the first data.
     */
    fun notifyDataChanged() {
        val content = contentAdapter
        val empty = emptyPresenter
        if (content != null && content.size() == 0 && empty != null) {
            super.setAdapter(ArrayObjectAdapter(empty).apply { add(Unit) })
        } else {
            super.setAdapter(content)
        }
        startEntranceTransition()
    }

    protected fun <T> observeNonNull(liveData: LiveData<T>, action: (T) -> Unit) {
        // The observer is removed with the view; null values are ignored.
        liveData.observe(viewLifecycleOwner) { value -> if (value != null) action(value) }
    }

    private fun handleTvError(tvError: TvError) {
        showError(tvError, { viewModel.onOverlayDismissed() }, { onErrorAction(it) })
    }

    private fun onErrorAction(errorActionType: ErrorActionType) {
        viewModel.onErrorAction(errorActionType)
    }

    open fun showError(error: TvError, onCancelClicked: () -> Unit, onReloadClicked: (ErrorActionType) -> Unit) {
        // No dialog when detached, since activity is then null.
        activity?.showTvErrorDialog(error, onCancelClicked, onReloadClicked)
    }
}
