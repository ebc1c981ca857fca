/*
 * Shows the profile welcome screen as Compose content inside a fragment, then leaves it when the
 * view model signals navigation. onCreateView renders WelcomeScreen from the fragment's view
 * model. onViewCreated subscribes to navigation events before calling loadWelcome, so the observer
 * is in place before loading starts the timer that fires the event. On that event the hosting
 * activity is finished, or the fragment is dismissed.
 */
package dk.tv2.tv2playtv.profile.welcome

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.viewModels
import dk.tv2.tv2playtv.main.MainActivity
import dk.tv2.tv2playtv.profile.ProfileActivity
import theme.ProvideAppTheme

class ProfileWelcomeFragment : ProfileWelcomeFragmentBase() {

    override val viewModel by viewModels<ProfileWelcomeViewModel>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = ComposeView(requireContext())
        // Ties disposal of the composition to the fragment's view lifecycle, so content is torn
        // down with the view and not kept after onDestroyView.
        view.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        view.setContent {
            ProvideAppTheme {
                WelcomeScreen(viewModel)
            }
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeErrors()
        viewModel.loadWelcome()
    }

    private fun observeErrors() {
        viewModel.navigationFlow.observeNonNull(::handleNavigation)
    }

    /**
     * Inside ProfileActivity the whole activity closes instead of just this fragment. If that
     * activity is the task root, MainActivity is started first so finishing it does not leave the
     * task with nothing to show.
     */
    private fun handleNavigation(it: Unit) {
        if (requireActivity() is ProfileActivity) {
            if (requireActivity().isTaskRoot) {
                requireActivity().startActivity(Intent(requireContext(), MainActivity::class.java))
            }
            requireActivity().finish()
        } else {
            dismiss()
        }
    }
}
