/*
 * Runs a consent flow for a list of terms. createIntent packs the terms and an Auth0Config into
 * the launching intent, and onCreate hands both to ConsentsViewModel. The activity then swaps
 * fragments in one container as the view model emits: a ConsentsFragment for each showConsent
 * value and an InfoFragment for each showInfo value. The fragments call back into acceptTerm or
 * logout. Any parsed value finishes the activity, and logout also finishes it after reporting a
 * LogoutError through ConsentResult.
 */
package dk.tv2.android.login.consent.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import dk.tv2.android.login.Auth0Config
import dk.tv2.android.login.consent.LogoutError
import dk.tv2.android.login.consent.Term
import dk.tv2.android.login.consent.fragment.ConsentsFragment
import dk.tv2.android.login.consent.fragment.InfoFragment
import dk.tv2.android.login.consent.result.ConsentResult
import dk.tv2.android.loginlibrary.R
import dk.tv2.android.loginlibrary.databinding.ActivityAcceptConsentsBinding

class ConsentsActivity : FragmentActivity() {

    private lateinit var model: ConsentsViewModel

    private lateinit var binding: ActivityAcceptConsentsBinding


    companion object Launcher {

        /**
         * The keys must match the ones onCreate reads. The terms are copied into an ArrayList
         * because the parcelable list extra takes that type.
         */
        fun createIntent(context: Context, terms: List<Term>, config: Auth0Config): Intent {
            val intent = Intent(context, ConsentsActivity::class.java)
            intent.putParcelableArrayListExtra("key.terms", ArrayList(terms))
            intent.putExtra("key.config", config)
            return intent
        }

    }

    // Delivers only non-null values to the given block
    private fun <T> LiveData<T>.observe(block: (T) -> Unit) {
        // The lifecycle owner ties each observer to this activity, so no callbacks arrive after it
        // is destroyed.
        observe(this@ConsentsActivity, LiveDataObserver(block))
    }

    private class LiveDataObserver<T>(private val block: (T) -> Unit) : Observer<T> {
        override fun onChanged(t: T) {
            t?.let { block(it) }
        }
    }

    private fun showConsent(term: Term) {
        val transaction = supportFragmentManager.beginTransaction()
        // The transaction is never added to the back stack, so each new term simply replaces the
        // previous screen.
        transaction.replace(
            R.id.fragmentContainer,
            ConsentsFragment.newInstance(term)
        )
        transaction.commit()
    }

    private fun showInfo(term: Term) {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.fragmentContainer,
            InfoFragment.newInstance(
                term
            )
        )
        transaction.commit()
    }

    private fun subscribeToViewModel() {
        // The emitted value itself is ignored. Any non-null value ends the flow.
        model.parsed.observe {
            finish()
        }
        model.showConsent.observe(::showConsent)
        model.showInfo.observe(::showInfo)
    }


    fun logout() {
        // The error is reported before finish, so the onComplete call in onDestroy always comes
        // after it.
        ConsentResult.getInstance().onError(LogoutError())
        finish()
    }

    fun acceptTerm(term: Term) {
        model.parse(term)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAcceptConsentsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // This returns null if the intent lacks the extra.
        val parcelableArrayListExtra = intent.getParcelableArrayListExtra<Term>("key.terms")
        val parcelableExtra = intent.getParcelableExtra<Parcelable>("key.config")
        // The cast throws if the config extra is missing or of another type. It also smart-casts
        // parcelableExtra to Auth0Config for the factory below.
        parcelableExtra as Auth0Config

        // The provider reuses an existing view model across configuration changes, so the factory
        // arguments only take effect on first creation.
        model = ViewModelProvider(this, ConsentsViewModel.Factory(parcelableArrayListExtra, parcelableExtra))
            .get(ConsentsViewModel::class.java)
        subscribeToViewModel()
    }

    // Back presses are ignored
    override fun onBackPressed() {}

    override fun onDestroy() {
        // Sent on every destroy except a configuration change, including after logout has already
        // reported an error.
        if (!isChangingConfigurations) {
            ConsentResult.getInstance().onComplete()
        }
        super.onDestroy()
    }
}
