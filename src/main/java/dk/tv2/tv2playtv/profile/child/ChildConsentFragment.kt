/*
 * Shows the child-profile consent screen and passes its button taps to ChildConsentViewModel,
 * which decides what happens next. In onViewCreated, clicks are wired to onConsent and onCancel,
 * and the fragment observes the view model's cancel and saved events. A cancel event leads back,
 * and a saved event navigates to the profile-created destination. The binding exists only between
 * onCreateView and onDestroyView, so listeners and getBinding must be used inside that window.
 */
package dk.tv2.tv2playtv.profile.child

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import databinding.ChildConsentBinding

internal class ChildConsentFragment : ChildProfileBaseFragment() {

    /**
     * viewModels() scopes the view model to this fragment, so it survives configuration changes
     * but not the fragment's removal.
     */
    override val viewModel: ChildConsentViewModel by viewModels()

    private var binding: ChildConsentBinding? = null
    /**
     * Throws if read before onCreateView assigns binding or after onDestroyView clears it.
     */
    private val getBinding get() = binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = ChildConsentBinding.inflate(inflater, container, false)
        return getBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment instance can outlive its view on the back stack, so clearing this drops
        // stale view references.
        binding = null
    }

    /**
     * Screen tracking runs after the base class's onResume logic.
     */
    override fun onResume() {
        super.onResume()
        viewModel.trackScreen()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Listeners need the inflated binding, which onCreateView has already assigned by this
        // point.
        setupListeners()
        observeData()
    }

    private fun setupListeners() {
        getBinding.consentButton.setOnClickListener { viewModel.onConsent() }
        getBinding.cancelButton.setOnClickListener { viewModel.onCancel() }

        // Initial focus lands on the consent text rather than on either button.
        getBinding.consentText.requestFocus()
        // Once the consent button has focus, focus no longer returns to the text
        getBinding.consentButton.setOnFocusChangeListener { _, h -> if (h) getBinding.consentText.isFocusable = false }
    }

    private fun observeData() {
        viewModel.cancelEvents.observeEvent { goBack() }
        viewModel.savedEvents.observeEvent { navigateToProfileCreated() }
    }

    private fun goBack() {
        // Cancel leaves through the activity's back handling rather than through a navigation
        // action.
        requireActivity().onBackPressed()
    }

    private fun navigateToProfileCreated() {
        val destination = ChildConsentFragmentDirections.actionToProfileCreated()
        findNavController().navigate(destination)
    }
}
