/*
 * Base Leanback details screen that, once its view exists, shows each non-null error from its view
 * model in a TV error dialog. Cancelling the dialog calls onOverlayDismissed, and a chosen action
 * goes to onErrorAction. Subclasses provide the view model and may replace showError.
 */
package app.error.view

import android.os.Bundle
import android.view.View
import androidx.leanback.app.DetailsSupportFragment
import androidx.lifecycle.LiveData
import app.content.BaseErrorViewModel
import app.lanmevel.showTvErrorDialog
import dk.tv2.tv2playtv.data.error.entity.ErrorActionType
import dk.tv2.tv2playtv.data.error.entity.TvError

abstract class ErrorDetailsFragment: DetailsSupportFragment() {

    protected abstract val viewModel: BaseErrorViewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeErrors()
    }

    private fun observeErrors() {
        viewModel.errorLiveData.observeNonNull { handleTvError(it) }
    }

    private fun handleTvError(error: TvError) {
        // The cancel lambda goes to onRetry, which only reports the overlay as dismissed and does
        // not retry anything itself.
        showError(error, { onRetry() }, { onErrorAction(it) })
    }

    private fun onRetry() {
        viewModel.onOverlayDismissed()
    }

    private fun onErrorAction(errorActionType: ErrorActionType) {
        viewModel.onErrorAction(errorActionType)
    }

    protected fun <T> LiveData<T>.observeNonNull(action: (T) -> Unit) {
        this.observe(this@ErrorDetailsFragment.viewLifecycleOwner) { invokeIfNotNull(action, it) }
    }

    private fun <T> invokeIfNotNull(action: (T) -> Unit, value: T?) {
        // A null posted to the LiveData is skipped, so it opens no dialog.
        if (value != null) {
            action.invoke(value)
        }
    }

    open fun showError(error: TvError, onCancelClicked: () -> Unit, onReloadClicked: (ErrorActionType) -> Unit) {
        activity?.showTvErrorDialog(error, onCancelClicked, onReloadClicked)
    }
}
