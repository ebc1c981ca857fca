/*
 * Fills a button row with the formatted email and app version strings. It wires the primary button
 * to logout and the secondary button to the technical-info callback.
 */
package dk.tv2.tv2playtv.mypage

import androidx.leanback.widget.RowPresenter
import app.ui.binding.ButtonRowBinding
import app.query.StringResources

class AccountRowViewHolder(private val binding: ButtonRowBinding) :
    RowPresenter.ViewHolder(binding.root) {

    fun bind(email: String, version: String, logoutListener: () -> Unit, onTechnicalInfoClicked: () -> Unit) {
        binding.title.text = binding.root.context.getString(StringResources.account_email, email)
        binding.description.text =
            binding.root.context.getString(StringResources.app_version, version)

        // Each bind replaces the click listeners, so a recycled holder always calls the callbacks
        // from its latest bind.
        binding.primaryButton.setOnClickListener { logoutListener() }
        binding.secondaryButton.setOnClickListener { onTechnicalInfoClicked() }
    }
}
