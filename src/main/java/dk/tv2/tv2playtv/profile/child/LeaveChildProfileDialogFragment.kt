/*
 * Dialog that asks a PIN question before leaving a child profile, using a login form layout. Once
 * the view is created it wires the listeners, observes the view model's LiveData and calls askPin.
 * The question becomes the title, and a rejected answer sets an input error. A forgotten PIN
 * dismisses the dialog. An accepted answer disables and restyles the form, opens the profile
 * screen and then dismisses. The binding exists only between onCreateView and onDestroyView.
 */
package dk.tv2.tv2playtv.profile.child

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.LiveData
import dagger.hilt.android.AndroidEntryPoint
import app.ui.binding.LoginFormBinding
import dk.tv2.tv2playtv.main.fragment.MainFragment
import dk.tv2.tv2playtv.profile.ProfileActivity
import app.query.DimenIds
import app.query.DrawableIds
import app.query.FragmentStyle
import app.query.StringResources
import util.KeyboardUtils

@AndroidEntryPoint
class LeaveChildProfileDialogFragment : HiltLeaveChildProfileDialog() {

    companion object {

        fun create(): LeaveChildProfileDialogFragment {
            return LeaveChildProfileDialogFragment()
        }
    }

    private val viewModel: ChildLockViewModel by viewModels()
    private var binding: LoginFormBinding? = null
    /**
     * Throws a NullPointerException if read before onCreateView or after onDestroyView, so use it
     * only while the view exists.
     */
    private val notNullBinding: LoginFormBinding
        get() = binding!!
    /**
     * Bound to viewLifecycleOwner so observers stop with the view; null values are skipped, so
     * action only receives non-null data.
     */
    private fun <T> LiveData<T>.observeLiveData(action: (T) -> Unit) =
        observe(viewLifecycleOwner) { value ->
            value?.let(action)
        }

    private fun setupListeners() {
        // Any focus change clears the previous wrong-answer error and shows or hides the keyboard
        // to match the new focus.
        notNullBinding.inputEditText.setOnFocusChangeListener { view, hasFocus ->
            notNullBinding.inputLayout.error = null
            if (hasFocus) KeyboardUtils.showKeyboard(view) else KeyboardUtils.hideKeyboard(view)
        }

        notNullBinding.submitButton.setOnClickListener {
            viewModel.submitAnswer(notNullBinding.inputEditText.text.toString())
        }

        notNullBinding.cancelButton.setOnClickListener {
            viewModel.onForgotPin()
        }

        notNullBinding.inputEditText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                viewModel.submitAnswer(notNullBinding.inputEditText.text.toString())
            }
            // Returning false leaves the action unconsumed, so the editor also runs its default
            // handling for it.
            false
        }
    }


    private fun observeData() = with(viewModel) {
        pinQuestion.observeLiveData(this@LeaveChildProfileDialogFragment::showCalculation)

        pinAccepted.observeLiveData { applyDisabledStyle() }

        pinRejected.observeLiveData { showErrorMessage() }
        pinForgotten.observeLiveData { dismiss() }
    }

    private fun showCalculation(calculation: String) {
        notNullBinding.titleText.text = calculation
    }

    private fun showErrorMessage() {
        notNullBinding.inputLayout.error = getString(StringResources.child_lock_wrong_answer)
    }

    private fun applyDisabledStyle() {
        // The focus listener is removed first so that later focus changes no longer clear errors
        // or toggle the keyboard on the accepted form.
        notNullBinding.inputEditText.setOnFocusChangeListener(null)
        notNullBinding.submitButton.isEnabled = false
        val filterColor = ContextCompat.getColor(requireContext(), DimenIds.child_lock_accepted)
        notNullBinding.inputEditText.setCompoundDrawablesWithIntrinsicBounds(
            0, 0, DrawableIds.ic_child_lock_accepted, 0
        )
        notNullBinding.inputEditText.setHintTextColor(filterColor)
        val background = notNullBinding.inputEditText.background
        DrawableCompat.setTint(background, filterColor)
        notNullBinding.inputEditText.background = background
        navigateToProfile()
    }

    private fun navigateToProfile() {
        (this.parentFragment as? MainFragment)?.let {
            it.profileLauncher?.launch(
                ProfileActivity.createIntent(
                    requireContext(),
                    isRestrictedProfile = false
                )
            )
        }

        // Dismissal is posted to the main thread to run 100 ms later rather than at once.
        Handler(Looper.getMainLooper()).postDelayed(
            {
                this.dismiss()
            }, 100
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A transparent window background means only the inflated layout's own drawing is visible.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        return LoginFormBinding.inflate(inflater, container, false).let {
            binding = it
            it.root
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupListeners()
        observeData()
        viewModel.askPin()
    }

    override fun onDestroyView() {
        // The listener is cleared while the binding is still set; the binding is nulled only after
        // super so nothing reads it afterwards.
        notNullBinding.inputEditText.setOnFocusChangeListener(null)
        super.onDestroyView()
        binding = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(
            STYLE_NO_TITLE,
            FragmentStyle.child_lock_dialog
        )
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, not only the first.
        viewModel.onAttached()
    }
}
