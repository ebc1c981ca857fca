/*
 * Base for leanback browse fragments that show view-model errors as dialogs. Once the view exists,
 * it observes errorLiveData for the view's lifecycle and passes each non-null error to showError.
 * By default, showError opens the error dialog on the hosting activity, routes cancel to
 * onOverlayDismissed and routes reload to onErrorAction. Subclasses supply the view model and may
 * override showError.
 */
package dk.tv2.tv2playtv.utils.base.fragment

import android.os.Bundle
import android.view.View
import androidx.leanback.app.BrowseSupportFragment
import androidx.lifecycle.LiveData
import dk.tv2.tv2playtv.data.error.entity.ErrorActionType
import dk.tv2.tv2playtv.data.error.entity.TvError
import app.lanmevel.showTvErrorDialog
import app.content.BaseErrorViewModel

abstract class BaseBrowseFragment : BrowseSupportFragment() {

    protected abstract fun getViewModel(): BaseErrorViewModel

    private fun observeData() {
        getViewModel().errorLiveData.onResult {
            showError(it, { getViewModel().onOverlayDismissed() }, { errorActionType -> getViewModel().onErrorAction(errorActionType) })
        }
    }

    protected fun <T> LiveData<T>.onResult(action: (T) -> Unit) {
        // Null values are skipped; the observer is tied to the view lifecycle, so it ends when the
        // view is destroyed and is added again by onViewCreated for a new view.
        observe(viewLifecycleOwner) { it?.let(action) }
    }

    open fun showError(error: TvError, onCancelClicked: () -> Unit, onReloadClicked: (errorActionType: ErrorActionType) -> Unit) {
        // When the fragment is detached, activity is null and the error is not shown.
        activity?.let {
            it.showTvErrorDialog(error, onCancelClicked, onReloadClicked)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeData()
    }
}
