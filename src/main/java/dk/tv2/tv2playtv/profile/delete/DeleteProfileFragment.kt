/*
 * Shows a confirmation screen for deleting a profile: onCreateView inflates the view binding,
 * onViewCreated wires the cancel and delete buttons to the view model and sets the title from its
 * profile name, and onDestroyView drops the binding so it is only usable in between.
 */
package dk.tv2.tv2playtv.profile.delete

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import databinding.DeleteProfileBinding
import dk.tv2.tv2playtv.apollo.entity.profile.Profile
import dk.tv2.tv2playtv.profile.ProfileActivity
import resources.FragmentContainerIds
import resources.StringResources

class DeleteProfileFragment : BaseDeleteProfileFragment() {

    override val viewModel: DeleteProfileViewModel by viewModels()
    private var _binding: DeleteProfileBinding? = null
    /**
     * Throws a NullPointerException if read before onCreateView or after onDestroyView, since
     * _binding is null then.
     */
    private val binding: DeleteProfileBinding
        get() = _binding!!

    private fun observeData() {
        // This version's view model reads the profile from the screen's arguments and navigates
        // and shows its errors itself: only the title is set here.
        binding.title.text = getString(StringResources.deleteProfileTitle, viewModel.profileName)
    }

    private fun setupClickListeners() {
        binding.cancelButton.setOnClickListener { viewModel.cancelDelete() }
        binding.deleteButton.setOnClickListener { viewModel.confirmDelete() }
        // Focus starts on cancel, so an immediate select press cancels instead of deleting.
        binding.cancelButton.requestFocus()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = DeleteProfileBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Lets the old view hierarchy be released while the fragment itself survives.
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning to this screen is tracked again.
        viewModel.trackScreenResumed()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupClickListeners()
        observeData()
    }
}
