/*
 * Runs the screen that asks for a sum's answer before the child lock goes off. onCreate builds a
 * DisableChildLockPresenter from the app component's error resolver. onCreateView inflates the
 * form under a Material theme. onViewCreated wires the two buttons, attaches the presenter and
 * asks it for the sum. The presenter then answers through the DisableChildLockView methods below,
 * and onDestroyView detaches it.
 */
package dk.tv2.tv2playtv.main.lock.disable

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ContextThemeWrapper
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.lanmevel.showTvErrorDialog
import app.query.StringResources
import app.ui.binding.LoginFormBinding
import com.google.android.material.R as MaterialR
import dk.tv2.tv2playtv.AndroidTvApplication
import dk.tv2.tv2playtv.data.error.entity.ErrorActionType
import dk.tv2.tv2playtv.data.error.entity.TvError

/**
 * Turns the child lock off once a sum is answered right; the activity then ends with RESULT_OK.
 */
class DisableChildLockFragment : Fragment(), DisableChildLockView {

    companion object {
        fun newInstance() = DisableChildLockFragment()
    }

    private lateinit var presenter: DisableChildLockPresenter
    /**
     * Set in onCreateView and cleared in onDestroyView, so the fragment keeps no views once they
     * are gone. The view methods use `?.`, so a presenter call after that point changes nothing.
     */
    private var binding: LoginFormBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val appComponent = (requireContext().applicationContext as AndroidTvApplication).appComponent()
        // Made once per fragment instance, before any view exists, so the presenter lives through
        // view re-creation.
        presenter = DisableChildLockPresenter(appComponent.errorResolver())
    }

    // The form's text fields are Material components, which need a Material theme.
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val formInflater = inflater.cloneInContext(ContextThemeWrapper(requireContext(), MaterialR.style.Theme_MaterialComponents))
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        return LoginFormBinding.inflate(formInflater, container, false).also { binding = it }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // binding is set by onCreateView, which the fragment lifecycle always runs before this
        // method.
        val form = binding!!
        form.submitButton.setOnClickListener {
            // The text goes to the presenter untrimmed; an empty field sends an empty string.
            presenter.onCalculationResultEntered(form.inputEditText.text.toString())
        }
        // Cancel finishes without calling setResult, so the caller gets the activity's default
        // result, RESULT_CANCELED, and not RESULT_OK.
        form.cancelButton.setOnClickListener { requireActivity().finish() }
        // The view is attached before onScreenLoaded so the presenter can call showCalculation
        // straight away.
        presenter.attachView(this)
        presenter.onScreenLoaded()
    }

    override fun onDestroyView() {
        presenter.detachView()
        binding = null
        super.onDestroyView()
    }

    override fun showCalculation(calculation: String) {
        binding?.titleText?.text = calculation
    }

    override fun showCorrectResult() {
        binding?.inputLayout?.error = null
        // Submit is switched off so no further answer can be sent before onCalculationSuccessful
        // closes the screen.
        binding?.submitButton?.isEnabled = false
    }

    override fun showWrongResult() {
        binding?.inputLayout?.error = getString(StringResources.child_lock_wrong_answer)
    }

    // The presenter calls this after its delay, off the main thread.
    override fun onCalculationSuccessful() {
        // activity is read again inside the runnable. If the fragment has been detached by then,
        // it is null and nothing is set or finished.
        activity?.runOnUiThread {
            activity?.setResult(Activity.RESULT_OK)
            activity?.finish()
        }
    }

    override fun showError(error: TvError, onCancelClicked: () -> Unit, onReloadClicked: (ErrorActionType) -> Unit) {
        requireActivity().showTvErrorDialog(error, onCancelClicked, onReloadClicked)
    }
}
