/*
 * Shows one Term from its arguments in the same way as ConsentsFragment, but the link shows the
 * raw conditionUrl. There is only an accept button, with no checkbox and no decline option.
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
import dk.tv2.android.loginlibrary.databinding.FragmentInfoBinding

class InfoFragment : BaseBindingFragment<FragmentInfoBinding>() {

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentInfoBinding =
        FragmentInfoBinding::inflate

    companion object Factory {
        fun newInstance(term: Term): InfoFragment {
            val args = Bundle().apply {
                putParcelable("term", term)
            }
            val fragment = InfoFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // This throws if the fragment was not created through newInstance.
        val term = arguments!!.getParcelable<Term>("term")!!

        binding.headerTextView.text = term.description
        binding.dateTextView.text =
            getString(
                R.string.consent_date,
                TimeFormatter.format(term.validFrom.orEmpty())
            )
        binding.contentTextView.text = term.contextText
        // Here the link text is the URL itself rather than the term description.
        binding.consentLink.text = term.conditionUrl
        binding.consentLink.setOnClickListener {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(term.conditionUrl)
            startActivity(intent)
        }

        // Accepting is not gated by a checkbox here. If the host is not a ConsentsActivity, the
        // click does nothing.
        binding.acceptButton.setOnClickListener {
            (activity as? ConsentsActivity)?.acceptTerm(term)
        }
    }

}
