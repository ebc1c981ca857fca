/*
 * Base for TV dialog fragments that use a title-less highlight dialog style and show view-model
 * errors in the error dialog. After the view is created, it observes errorLiveData for the view's
 * lifecycle and forwards each non-null error to showError. The dialog's cancel action goes to
 * onOverlayDismissed and its reload action to onErrorAction. Subclasses provide the view model and
 * may override showError.
 */
package dk.tv2.tv2playtv.utils.base.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.LiveData
import dk.tv2.tv2playtv.data.error.entity.ErrorActionType
import dk.tv2.tv2playtv.data.error.entity.TvError
import app.lanmevel.showTvErrorDialog
import style.Styles
import app.content.BaseErrorViewModel

abstract class BaseTvDialogFragment : DialogFragment() {

    protected abstract fun getViewModel(): BaseErrorViewModel

    private fun observeData() {
        getViewModel().errorLiveData.onResult {
            showError(it, { getViewModel().onOverlayDismissed() }, { errorActionType -> getViewModel().onErrorAction(errorActionType) })
        }
    }

    protected fun <T> LiveData<T>.onResult(action: (T) -> Unit) {
        // Only called from onViewCreated, where viewLifecycleOwner is available; null values never
        // reach the action.
        observe(viewLifecycleOwner) { it?.let(action) }
    }

    open fun showError(error: TvError, onCancelClicked: () -> Unit, onReloadClicked: (errorActionType: ErrorActionType) -> Unit) {
        // No dialog is shown if the fragment is not attached to an activity.
        activity?.let {
            it.showTvErrorDialog(error, onCancelClicked, onReloadClicked)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle must run before the dialog is created, which is why it happens in onCreate and
        // not later.
        setStyle(STYLE_NO_TITLE, Styles.Theme_HighlightDialog)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeData()
    }
}
