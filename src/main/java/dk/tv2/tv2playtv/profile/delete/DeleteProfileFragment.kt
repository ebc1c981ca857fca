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
    private val binding: DeleteProfileBinding
        get() = _binding!!

    private fun observeData() {
        viewModel.name() observeLiveData { name ->
            binding.title.text = getString(StringResources.deleteProfileTitle, name)
        }
        viewModel.cancel() observeLiveData {
            findNavController().navigate(FragmentContainerIds.actionDeleteCanceled)
        }

        viewModel.deleteSuccess() observeLiveData {
            val args = bundleOf(
                    "isEditMode" to false
            )
            // After a deletion the next screen is always opened with "isEditMode" set to false.
            findNavController().navigate(FragmentContainerIds.actionProfileDeleted, args)
        }

        viewModel.deleteError() observeLiveData {
            (Q1() as ProfileActivity).showError()
        }
    }

    private val profile: Profile?
        get() = R1().getParcelable("profile")

    private fun setupClickListeners() {
        binding.cancelButton.setOnClickListener { viewModel.onCancelClicked() }
        binding.deleteButton.setOnClickListener { viewModel.onDeleteClicked() }
        // Focus starts on cancel, so an immediate confirm press on the remote cancels instead of
        // deleting.
        binding.cancelButton.requestFocus()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = DeleteProfileBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun V0() {
        super.V0()
        // Dropping the binding releases the view references; any later use of binding throws.
        _binding = null
    }

    override fun j1() {
        super.j1()
        viewModel.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupClickListeners()
        observeData()
        // Throws if the "profile" argument is missing. The profile is set only after the observers
        // are attached.
        viewModel.setProfile(profile!!)
    }
}
