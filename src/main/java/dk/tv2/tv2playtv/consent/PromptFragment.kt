/*
 * Shows one consent prompt's context text with an accept button and a close button, and passes
 * each press to the activity-scoped ConsentViewModel, which decides what comes next. The prompt
 * reaches the fragment only through its arguments, so instances need to come from newInstance.
 */
package dk.tv2.tv2playtv.consent

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import app.ui.binding.DetailsPanelBinding
import dk.tv2.android.login.consent.Prompt

class PromptFragment : Fragment() {

    private val viewModel by activityViewModels<ConsentViewModel>()

    private var binding: DetailsPanelBinding? = null
    /**
     * Non-null view of binding; throws IllegalStateException if used before onCreateView sets it.
     */
    private val bnd get() = checkNotNull(binding)

    companion object {

        fun newInstance(prompt: Prompt): PromptFragment {
            val args = Bundle()
            // This key must match the one read in onViewCreated.
            args.putParcelable("key.prompt", prompt)

            val fragment = PromptFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private fun acceptPromptClick(prompt: Prompt, view: View) {
        viewModel.acceptPrompt(prompt)
    }

    private fun postponePromptClick(prompt: Prompt, view: View) {
        viewModel.postponePrompt(prompt)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DetailsPanelBinding.inflate(inflater, container, false)
        return bnd.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The !! throws when the fragment was built without the argument that newInstance stores.
        val prompt = requireArguments().getParcelable<Prompt>("key.prompt")!!

        bnd.valueText.text = prompt.contextText

        bnd.actionButton.setOnClickListener { acceptPromptClick(prompt, it) }
        // Close postpones the prompt rather than rejecting it.
        bnd.closeButton.setOnClickListener { postponePromptClick(prompt, it) }
    }
}
