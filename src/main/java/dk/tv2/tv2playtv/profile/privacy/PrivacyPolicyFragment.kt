/*
 * Shows the privacy policy screen through a view binding that exists only while the view does. The
 * view model is told each time the screen resumes.
 */
package dk.tv2.tv2playtv.profile.privacy

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import databinding.FragmentPrivacyPolicyBinding

class PrivacyPolicyFragment : BaseFragment() {

    private var binding: FragmentPrivacyPolicyBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; any other access throws
     * NullPointerException.
     */
    private fun getBinding() = binding!!

    override val viewModel: PrivacyPolicyViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment framework adds the returned view to the
        // container itself.
        binding = FragmentPrivacyPolicyBinding.inflate(inflater, container, false)
        return getBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding lets the fragment outlive its view without keeping the old view
        // hierarchy referenced.
        binding = null
    }

    override fun onResume() {
        super.onResume()
        viewModel.onScreenResumed()
    }
}
