/*
 * Shows one new term with its description, context text and effective date, and lets the user
 * accept it or log out through the activity-scoped ConsentViewModel. The term comes only from the
 * arguments set by newInstance, and terms whose sub-type is info offer only the accept button.
 */
package dk.tv2.tv2playtv.consent

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import app.ui.binding.ButtonPanelLayoutBinding
import dk.tv2.android.login.consent.Term
import dk.tv2.android.login.utils.date.TimeFormatter
import resources.R

class TermsFragment : ConsentsBaseFragment() {

    private val viewModel by activityViewModels<ConsentViewModel>()

    private var binding: ButtonPanelLayoutBinding? = null
    /**
     * Throws IllegalStateException if used before onCreateView assigns binding.
     */
    private val bnd get() = checkNotNull(binding)

    companion object {

        fun newInstance(term: Term): TermsFragment {
            val args = Bundle()
            args.putParcelable("term", term)

            val fragment = TermsFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private fun acceptTermClick(term: Term, view: View) {
        viewModel.acceptTerm(term)
    }

    private fun logoutClick(view: View) {
        viewModel.logout()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ButtonPanelLayoutBinding.inflate(inflater, container, false)
        return bnd.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Fails fast with a NullPointerException if no term was stored under the key that
        // newInstance uses.
        val term = requireArguments().getParcelable<Term>("term")!!

        // Info terms: hide the logout button and relabel the accept button
        if (term.conditionSubType.equals("info", ignoreCase = true)) {
            bnd.secondButton.visibility = View.GONE
            bnd.firstButton.setText(R.string.tv2playtv_common_accept)
        }

        bnd.footerLabel.text = term.description
        // A missing validFrom is passed to the formatter as an empty string rather than the label
        // being skipped.
        bnd.thirdLabel.text = getString(R.string.tv2playtv_consent_new_terms_effective, TimeFormatter.formatLongDate(term.validFrom ?: ""))
        bnd.secondLabel.text = term.contextText

        bnd.firstButton.setOnClickListener { acceptTermClick(term, it) }
        // Logout ends the consent flow through finished instead of advancing to the next term.
        bnd.secondButton.setOnClickListener { logoutClick(it) }
    }
}
