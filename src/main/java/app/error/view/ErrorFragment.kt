/*
 * Base dialog fragment that sets a title-less themed style when created. Once its view exists, it
 * shows each non-null error from its view model in a TV error dialog on top of itself. Cancelling
 * that dialog reports the overlay as dismissed, and a picked action type is passed to the view
 * model. Subclasses give the view model and may override showError.
 */
package app.error.view

import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.LiveData
import app.content.BaseErrorViewModel
import app.query.FragmentStyle
import app.lanmevel.showTvErrorDialog
import dk.tv2.tv2playtv.data.error.entity.ErrorActionType
import dk.tv2.tv2playtv.data.error.entity.TvError

abstract class ErrorFragment: DialogFragment() {

    protected abstract val viewModel: BaseErrorViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This sits in onCreate because setStyle must run before the dialog is built.
        // STYLE_NO_TITLE removes the title area.
        setStyle(DialogFragment.STYLE_NO_TITLE, FragmentStyle.THEME)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeErrors()
    }

    private fun observeErrors() {
        viewModel.errorLiveData.observeNonNull { handleTvError(it) }
    }

    private fun handleTvError(error: TvError) {
        showError(error, { onRetry() }, { onErrorAction(it) })
    }

    private fun onRetry() {
        viewModel.onOverlayDismissed()
    }

    private fun onErrorAction(errorActionType: ErrorActionType) {
        viewModel.onErrorAction(errorActionType)
    }

    protected fun <T> LiveData<T>.observeNonNull(action: (T) -> Unit) {
        this.observe(this@ErrorFragment.viewLifecycleOwner) { invokeIfNotNull(action, it) }
    }

    private fun <T> invokeIfNotNull(action: (T) -> Unit, value: T?) {
        if (value != null) {
            action.invoke(value)
        }
    }

    open fun showError(error: TvError, onCancelClicked: () -> Unit, onReloadClicked: (ErrorActionType) -> Unit) {
        // If the fragment is not attached, activity is null and no dialog is shown.
        activity?.showTvErrorDialog(error, onCancelClicked, onReloadClicked)
    }
}
