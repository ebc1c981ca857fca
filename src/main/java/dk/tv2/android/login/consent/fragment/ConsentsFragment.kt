/*
 * Shows one Term taken from its arguments bundle: a header, the formatted validity date, the body
 * text and a link that opens conditionUrl in another app. The accept button forwards the term to
 * the hosting ConsentsActivity's acceptTerm, and decline calls its logout.
 */
package dk.tv2.android.login.consent.fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import dk.tv2.android.login.common.fragment.BaseBindingFragment
import dk.tv2.android.login.utils.date.TimeFormatter
import dk.tv2.android.login.consent.Term
import dk.tv2.android.login.consent.activity.ConsentsActivity
import dk.tv2.android.loginlibrary.R
import dk.tv2.android.loginlibrary.databinding.FregmentConsentBinding

class ConsentsFragment : BaseBindingFragment<FregmentConsentBinding>() {

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FregmentConsentBinding =
        FregmentConsentBinding::inflate

    companion object Factory {
        /**
         * Passing the term through arguments lets it survive fragment recreation. A fragment
         * created without this factory crashes in onViewCreated.
         */
        fun newInstance(term: Term): ConsentsFragment {
            val args = Bundle().apply {
                putParcelable("term", term)
            }
            val fragment = ConsentsFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Both non-null assertions throw if the arguments or the "term" entry are missing.
        val term = arguments!!.getParcelable<Term>("term")!!

        binding.headerTextView.text = term.description
        binding.dateTextView.text =
            getString(
                R.string.consent_date,
                TimeFormatter.format(term.validFrom.orEmpty())
            )
        binding.contentTextView.text = term.contextText
        binding.consentLink.text = term.description
        binding.consentLink.setOnClickListener {
            // startActivity throws ActivityNotFoundException if no installed app can view the
            // parsed URI.
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(term.conditionUrl)
            startActivity(intent)
        }

        // Accepting is only possible once the checkbox is ticked
        binding.acceptCheckBox.setOnCheckedChangeListener { _, isChecked ->
            binding.acceptButton.isEnabled = isChecked
        }

        // If the activity is not a ConsentsActivity, the click does nothing.
        binding.acceptButton.setOnClickListener {
            (activity as? ConsentsActivity)?.acceptTerm(term)
        }

        // Declining does not report a choice for the term. It ends the whole flow through logout.
        binding.declineButton.setOnClickListener {
            (activity as? ConsentsActivity)?.logout()
        }
    }

}
