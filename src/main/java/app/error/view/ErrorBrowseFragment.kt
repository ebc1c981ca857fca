/*
 * Base Leanback browse screen that, once its view exists, watches the view model's error stream
 * and shows each non-null error in a TV error dialog. The dialog's cancel callback only reports
 * the overlay as dismissed, and a chosen action type goes back to the view model. Subclasses
 * supply the view model and may override showError.
 */
package app.error.view

import android.os.Bundle
import android.view.View
import androidx.leanback.app.BrowseSupportFragment
import androidx.lifecycle.LiveData
import app.content.BaseErrorViewModel
import app.lanmevel.showTvErrorDialog
import dk.tv2.tv2playtv.data.error.entity.ErrorActionType
import dk.tv2.tv2playtv.data.error.entity.TvError

abstract class ErrorBrowseFragment: BrowseSupportFragment() {

    protected abstract val viewModel: BaseErrorViewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observation starts here because viewLifecycleOwner cannot be read before the view is
        // created.
        observeErrors()
    }

    private fun observeErrors() {
        viewModel.errorLiveData.observeNonNull { handleTvError(it) }
    }

    private fun handleTvError(tvError: TvError) {
        showError(tvError, { onRetry() }, { onErrorAction(it) })
    }

    private fun onRetry() {
        viewModel.onOverlayDismissed()
    }

    private fun onErrorAction(errorActionType: ErrorActionType) {
        viewModel.onErrorAction(errorActionType)
    }

    protected fun <T> LiveData<T>.observeNonNull(action: (T) -> Unit) {
        // Tied to the view lifecycle, so the observer is dropped when the view is destroyed and
        // added again for a recreated view.
        this.observe(this@ErrorBrowseFragment.viewLifecycleOwner) { invokeIfNotNull(action, it) }
    }

    private fun <T> invokeIfNotNull(action: (T) -> Unit, value: T?) {
        if (value != null) {
            action.invoke(value)
        }
    }

    open fun showError(error: TvError, onCancelClicked: () -> Unit, onReloadClicked: (ErrorActionType) -> Unit) {
        activity?.showTvErrorDialog(error, onCancelClicked, onReloadClicked)
    }
}
