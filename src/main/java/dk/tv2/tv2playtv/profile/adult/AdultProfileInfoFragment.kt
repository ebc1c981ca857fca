/*
 * Shows an information screen ahead of profile creation, with a view binding that exists only
 * between onCreateView and onDestroyView. Once the view exists, the continue button reports to the
 * view model and then navigates to profile creation, and back defers to the activity. Each onStart
 * asks the view model to track the screen.
 */
package dk.tv2.tv2playtv.profile.adult

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import databinding.AdultProfileInfoBinding

class AdultProfileInfoFragment : ProfileBaseFragment() {

    override val viewModel by viewModels<AdultProfileInfoViewModel>()

    /**
     * Nullable so the inflated views can be released when the view is destroyed while the fragment
     * object stays alive, for example on the back stack.
     */
    private var binding: AdultProfileInfoBinding? = null
    /**
     * Throws if read before onCreateView has set binding or after onDestroyView has cleared it.
     */
    private val ui get() = binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = AdultProfileInfoBinding.inflate(inflater, container, false)
        return ui.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupListeners()
    }

    override fun onStart() {
        super.onStart()
        viewModel.trackScreen()
    }

    private fun setupListeners() {
        ui.mainActionFowardButton.setOnClickListener {
            viewModel.onContinueClicked()
            val directions = AdultProfileInfoFragmentDirections.actionAdultProfileInfoToCreateProfile()
            findNavController().navigate(directions)
        }
        // Gives the continue button initial focus so that key or remote input lands on it first.
        ui.mainActionFowardButton.requestFocus()

        ui.backButton.setOnClickListener { requireActivity().onBackPressed() }
    }
}
