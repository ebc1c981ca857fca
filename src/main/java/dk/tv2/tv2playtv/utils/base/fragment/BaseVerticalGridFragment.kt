/*
 * Base for leanback vertical-grid fragments that show view-model errors as dialogs. After
 * onViewCreated, it observes errorLiveData for the view's lifecycle and passes non-null errors to
 * showError. By default, showError opens the error dialog on the activity, maps cancel to
 * onOverlayDismissed and reload to onErrorAction. Subclasses provide the view model.
 */
package dk.tv2.tv2playtv.utils.base.fragment

import android.os.Bundle
import android.view.View
import androidx.leanback.app.VerticalGridSupportFragment
import androidx.lifecycle.LiveData
import dk.tv2.tv2playtv.data.error.entity.ErrorActionType
import dk.tv2.tv2playtv.data.error.entity.TvError
import app.lanmevel.showTvErrorDialog
import app.content.BaseErrorViewModel

abstract class BaseVerticalGridFragment : VerticalGridSupportFragment() {

    protected abstract fun getViewModel(): BaseErrorViewModel

    private fun observeError() {
        getViewModel().errorLiveData.onResult {
            // Inside onReloadClicked, it refers to that lambda's own ErrorActionType argument,
            // shadowing the outer TvError.
            showError(error = it, onCancelClicked = { getViewModel().onOverlayDismissed() }, onReloadClicked = { getViewModel().onErrorAction(it) })
        }
    }

    protected fun <T> LiveData<T>.onResult(action: (T) -> Unit) {
        // Null values are ignored, and observation stops when the fragment's view is destroyed.
        observe(viewLifecycleOwner) { it?.let(action) }
    }

    open fun showError(error: TvError, onCancelClicked: () -> Unit, onReloadClicked: (errorActionType: ErrorActionType) -> Unit) {
        activity?.let {
            it.showTvErrorDialog(error, onCancelClicked, onReloadClicked)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeError()
    }
}
