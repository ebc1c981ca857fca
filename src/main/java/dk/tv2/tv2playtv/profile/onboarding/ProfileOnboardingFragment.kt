/*
 * Shows profile onboarding as a Compose screen inside a dialog-style fragment backed by
 * OnboardingViewModel. Once the view exists, it subscribes to the later and edit-profiles events,
 * then asks the view model to load messages, and every resume calls onStart. A later event
 * dismisses the fragment, and an edit-profiles event opens ProfileActivity in edit mode.
 */
package dk.tv2.tv2playtv.profile.onboarding

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.viewModels
import androidx.lifecycle.LiveData
import dk.tv2.tv2playtv.profile.ProfileActivity
import app.query.FragmentStyle
import theme.AppTheme

class ProfileOnboardingFragment : ProfileOnboardingFragmentBase() {

    private val viewModel: OnboardingViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, FragmentStyle.THEME)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A transparent window background lets the Compose content draw its own backdrop, and the
        // safe calls skip this when there is no dialog or window.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        return ComposeView(requireContext()).apply {
            // Disposes the composition when the view tree's lifecycle is destroyed, which ties it
            // to the fragment's view.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                AppTheme {
                    OnboardingScreen(viewModel)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel.onStart()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        observeViewModel()
        viewModel.loadMessages()
    }

    private fun observeViewModel() {
        observeEvent(viewModel.laterEvent) {
            dismiss()
        }
        observeEvent(viewModel.editProfilesEvent) {
            openProfileActivity()
        }
    }

    /**
     * Observes with viewLifecycleOwner, so callers must run after onCreateView has produced a
     * view.
     */
    private fun <T> observeEvent(
        liveEvent: LiveData<T>,
        action: (data: T) -> Unit,
    ) = liveEvent.observe(viewLifecycleOwner) {
        // Null values are dropped, so the action only runs for non-null event data.
        it?.let(action)
    }

    private fun openProfileActivity() {
        ProfileActivity.startProfile(requireContext(), isEditMode = true, false)
    }

    companion object {
        fun newInstance(messages: Array<String>): ProfileOnboardingFragment {
            val fragment = ProfileOnboardingFragment()
            val args = Bundle()
            // Anything that reads these arguments must use this same key.
            args.putStringArray("arg.messages", messages)
            fragment.arguments = args
            return fragment
        }
    }
}
