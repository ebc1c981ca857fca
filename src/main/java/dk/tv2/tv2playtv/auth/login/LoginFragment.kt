/*
 * Shows a login screen that displays a login code and QR image from LoginViewModel and reports the
 * outcome to the parent through fragment results. The view is inflated in onCreateView, and the
 * LiveData observers and buttons are wired in onViewCreated. Each onResume tracks the screen and
 * starts a login. When the view model emits consents, ConsentsActivity is launched, and its return
 * prompts a login state refresh. A reset emission posts a success result under "login_request_key"
 * and dismisses; a cancel posts false under that key.
 */
package dk.tv2.tv2playtv.auth.login

import android.content.DialogInterface
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.activity.result.ActivityResult
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.leanback.app.BrowseSupportFragment
import androidx.leanback.widget.BrowseFrameLayout
import app.ui.binding.CardBrowseBinding
import androidx.activity.result.contract.ActivityResultContracts
import dk.tv2.android.login.consent.Consents
import dk.tv2.tv2playtv.consent.ConsentsActivity
import app.query.StringResources

class LoginFragment : BaseLoginFragment(), BrowseSupportFragment.MainFragmentAdapterProvider {

    override val viewModel: LoginViewModel by viewModels()

    private var _binding: CardBrowseBinding? = null

    /**
     * Throws if read outside the span from onCreateView to onDestroyView, because _binding is null
     * then.
     */
    private val binding: CardBrowseBinding
        get() = _binding!!

    /**
     * Registered as a field initializer, since the activity result API needs registration before
     * the fragment starts. The returned ActivityResult is not inspected; any return only prompts a
     * state refresh.
     */
    private val consentsLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        handleLoginResult(it)
    }

    /**
     * Handed to the hosting BrowseSupportFragment through getMainFragmentAdapter.
     */
    private val transitionListener = BrowseSupportFragment.MainFragmentAdapter(this)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = CardBrowseBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view hierarchy is not kept alive by the fragment.
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        viewModel.trackLoginScreen()
        // Runs on every resume, including the return from ConsentsActivity, so tracking and
        // startLogin fire again then.
        viewModel.startLogin()
    }

    override fun getMainFragmentAdapter(): BrowseSupportFragment.MainFragmentAdapter<*> {
        return transitionListener
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeData()
        setupButtons()
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        notifyLoginCancelled()
    }

    private fun observeData() {
        // Each stream drives one handler: progress, completion, toggle state, code text, QR image
        // and consents.
        viewModel.getLoginInProgress().observeNonNull(::onProgressChanged)
        viewModel.getReset().observeNonNull(::onLoginComplete)
        viewModel.getCodeVisible().observeNonNull(::updateToggleUi)
        viewModel.getUserCodeLiveData().observeNonNull(::showLoginCode)
        viewModel.getLoginQr().observeNonNull(::showQrBitmap)
        viewModel.getConsents().observeNonNull(::showConsents)
    }

    private fun handleLoginResult(result: ActivityResult) {
        viewModel.refreshLoginState()
    }

    private fun setupButtons() {
        val toggleButton = binding.primaryButton
        val secondaryButton = binding.secondaryButton

        setupFocusNavigation(toggleButton, secondaryButton)
        binding.primaryButton.setOnClickListener(::onToggleLoginClick)

        val bundle = arguments
        val secondaryLabel = bundle?.getString("secondary_button_text")
        // The true default applies only when arguments are null. If a bundle exists without this
        // key, getBoolean yields false.
        val dismissDialog = bundle?.getBoolean("secondary_button_dismiss_dialog") ?: true

        // A null, empty or whitespace-only label such as " " hides the button. So
        // newInstance(null, true) shows only the primary button.
        if (secondaryLabel.isNullOrBlank()) {
            binding.secondaryButton.visibility = View.GONE
        } else {
            binding.secondaryButton.apply {
                visibility = View.VISIBLE
                text = secondaryLabel
                setOnClickListener { onSecondaryClick(dismissDialog, it) }
            }
        }
    }

    private fun onToggleLoginClick(view: View) {
        viewModel.toggleCodeVisible()
    }

    private fun onSecondaryClick(
        dismissDialog: Boolean,
        view: View
    ) {
        // The click result is posted first, and then the dialog is dismissed only if the caller
        // asked for that.
        notifySecondaryButtonClicked()
        if (dismissDialog) {
            dismiss()
        }
    }

    private fun onProgressChanged(show: Boolean) {
        showProgress(show)
    }

    /**
     * The Unit payload is ignored; any emission counts as a completed login.
     */
    private fun onLoginComplete(it: Unit) {
        notifyLoginSuccess()
        dismiss()
    }

    /**
     * True shows cardTwo with the code-visible title and button label; false shows cardOne with
     * the hidden-code texts.
     */
    private fun updateToggleUi(codeVisible: Boolean) {
        if (codeVisible) {
            binding.cardOne.visibility = View.GONE
            binding.cardTwo.visibility = View.VISIBLE
            binding.titleText.text = getString(StringResources.titleCodeVisible)
            binding.primaryButton.text = getString(StringResources.toggleLabelCodeVisible)
        } else {
            binding.cardOne.visibility = View.VISIBLE
            binding.cardTwo.visibility = View.GONE
            binding.titleText.text = getString(StringResources.titleCodeHidden)
            binding.primaryButton.text = getString(StringResources.toggleLabelCodeHidden)
        }
    }

    private fun showLoginCode(code: String) {
        // The same code string fills both the headline and the caption.
        binding.headlineText.text = code
        binding.captionText.text = code
    }

    private fun showQrBitmap(bitmap: Bitmap) {
        binding.coverImage.setImageBitmap(bitmap)
    }

    private fun notifyLoginCancelled() {
        setFragmentResult(
            "login_request_key",
            bundleOf(
                "login_success" to false
            )
        )
    }

    private fun notifyLoginSuccess() {
        setFragmentResult(
            "login_request_key",
            bundleOf(
                "login_success" to true
            )
        )
    }

    private fun notifySecondaryButtonClicked() {
        setFragmentResult(
            "secondary_button_request_key",
            bundleOf(
                "secondary_button_click" to true
            )
        )
    }

    private fun showConsents(consents: Consents) {
        val intent = ConsentsActivity.newIntent(requireContext(), consents)
        consentsLauncher.launch(intent)
    }

    /**
     * contentFrame is visible only while the view model reports login in progress.
     */
    private fun showProgress(show: Boolean) {
        if (show) {
            binding.contentFrame.visibility = View.VISIBLE
        } else {
            binding.contentFrame.visibility = View.GONE
        }
    }

    /**
     * Matching compares view ids, so the two buttons need distinct ids for both rules to fire.
     */
    private fun setupFocusNavigation(leftButton: Button, rightButton: Button) {
        // Moves focus between the two buttons with the left and right keys.
        binding.browseContainer.onFocusSearchListener = BrowseFrameLayout.OnFocusSearchListener { focused, direction ->
            when {
                // Returning null for any other focus or direction leaves the choice to the default
                // focus search.
                focused?.id == leftButton.id && direction == View.FOCUS_RIGHT -> rightButton
                focused?.id == rightButton.id && direction == View.FOCUS_LEFT -> leftButton
                else -> null
            }
        }
    }

    companion object {
        /**
         * Packs the options under the keys that setupButtons reads back. A null or blank text
         * means no secondary button is shown.
         */
        fun newInstance(
            secondaryButtonText: String?,
            secondaryButtonDismissDialog: Boolean
        ): LoginFragment {
            return LoginFragment().apply {
                arguments = bundleOf(
                    "secondary_button_text" to secondaryButtonText,
                    "secondary_button_dismiss_dialog" to secondaryButtonDismissDialog
                )
            }
        }
    }
}
