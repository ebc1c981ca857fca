/*
 * Connects a BaseErrorViewModel to ordinary TV fragments once their view exists. Each error value
 * opens an error dialog whose cancel and action buttons report back to the view model. Boolean
 * values from overlayCloseLiveData show or hide the host activity's progress indicator when that
 * activity is a MainView.
 */
package dk.tv2.tv2playtv.utils.base.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import dk.tv2.tv2playtv.data.error.entity.ErrorActionType
import dk.tv2.tv2playtv.data.error.entity.TvError
import ui.MainView
import app.lanmevel.showTvErrorDialog
import app.content.BaseErrorViewModel

abstract class BaseTvFragment : Fragment() {

    protected abstract val viewModel: BaseErrorViewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Subscribing after the view is created is needed because observeLiveData binds to
        // viewLifecycleOwner.
        observeData()
    }

    private fun observeData() {
        viewModel.errorLiveData.observeLiveData { handleError(it as TvError) }
        viewModel.overlayCloseLiveData
            .observeLiveData(::showProgress)
    }

    /**
     * Every error opens the dialog here, including errors that carry a login action.
     */
    private fun handleError(error: TvError) {
        showErrorDialog(
            error = error,
            onCancelClicked = { retry() },
            onReloadClicked = { handleErrorAction(it) },
        )
    }

    open fun showErrorDialog(
        error: TvError,
        onCancelClicked: () -> Unit,
        onReloadClicked: (ErrorActionType) -> Unit
    ) {
        // When the fragment is detached, activity is null and the error is not shown.
        activity?.let {
            it.showTvErrorDialog(
                error = error,
                onCancelClicked = onCancelClicked,
                onErrorActionClicked = onReloadClicked,
            )
        }
    }

    private fun retry() {
        viewModel.onOverlayDismissed()
    }

    private fun handleErrorAction(action: ErrorActionType) {
        viewModel.onErrorAction(action)
    }

    // Observes with the view lifecycle; null values are not passed on to the action.
    protected fun <T : Any> LiveData<T>.observeLiveData(action: (T) -> Unit) {
        this.observe(viewLifecycleOwner) { it?.let(action) }
    }

    /**
     * True shows and false hides the progress; a host that is not a MainView is left unchanged,
     * while requireActivity throws if the fragment is not attached.
     */
    protected fun showProgress(shouldShowProgress: Boolean) {
        if (shouldShowProgress) {
            (requireActivity() as? MainView)?.showProgress()
        } else {
            (requireActivity() as? MainView)?.hideProgress()
        }
    }
}
