/*
 * Shows a sequence of consent screens for the Consents passed in its launch intent. The view model
 * decides what to show. Each term or prompt it emits replaces the single fragment in the main
 * container, and a finished signal closes the activity.
 */
package dk.tv2.tv2playtv.consent

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.LiveData
import app.ui.binding.FrameRootBinding
import dk.tv2.android.login.consent.Consents
import dk.tv2.android.login.consent.Prompt
import dk.tv2.android.login.consent.Term
import res.R

class ConsentsActivity : ConsentsBaseActivity() {

    private lateinit var binding: FrameRootBinding

    private val viewModel: ConsentViewModel by viewModels()

    companion object {
        private const val EXTRA_CONSENTS = "key.consents"

        // Consents travel as a Parcelable extra and are read back in onCreate under the same key.
        fun newIntent(context: Context, consents: Consents): Intent {
            return Intent(context, ConsentsActivity::class.java).apply {
                putExtra(EXTRA_CONSENTS, consents)
            }
        }
    }

    private fun showPrompt(prompt: Prompt) {
        // Uses replace, so only one term or prompt fragment is ever in the container.
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.main_browse_fragment, PromptFragment.newInstance(prompt))
            .commit()
    }

    private fun showTerm(term: Term) {
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.main_browse_fragment, TermsFragment.newInstance(term))
            .commit()
    }

    /**
     * Binds to this activity's lifecycle and silently drops null emissions.
     */
    private inline fun <T : Any> LiveData<T>.observe(crossinline onValue: (T) -> Unit) =
        observe(this@ConsentsActivity) { it?.let { t -> onValue(t) } }

    fun observeData() {
        viewModel.finished.observe { finish() }
        viewModel.terms.observe { showTerm(it) }
        viewModel.prompts.observe { showPrompt(it) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = FrameRootBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Observers are registered before the view model receives the consents, so the first term
        // or prompt it emits is shown.
        observeData()

        // A missing extra falls back to Consents.EMPTY instead of failing.
        val consents = intent.getParcelableExtra<Consents>(EXTRA_CONSENTS) ?: Consents.EMPTY
        viewModel.onConsentsLoaded(consents)
    }
}
