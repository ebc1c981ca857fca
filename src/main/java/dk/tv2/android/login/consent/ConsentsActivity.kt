/*
 * Steps through a list of Terms one at a time, with currentIndex as the cursor into the terms
 * taken from the launching intent. Each item's subtype picks its screen: consent items advance
 * only after the server accepts them, info items advance on tap, permission items hand off to
 * PermissionDialog, and unknown subtypes are skipped. Running past the end, an empty list, a
 * failed submit or a logout all finish the activity.
 */
package dk.tv2.android.login.consent

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import dk.tv2.android.login.Auth0Config
import dk.tv2.android.login.R
import dk.tv2.android.login.util.date.DateFormatter
import io.reactivex.disposables.CompositeDisposable
import java.util.ArrayList

internal class ConsentsActivity : FragmentActivity() {
  private val consentService = ConsentService()
  private val disposables = CompositeDisposable()

  private lateinit var terms: List<Terms>
  private var currentIndex = 0

  /**
   * Build the intent with createIntent, since onCreate and getConfig read exactly these two keys.
   */
  companion object IntentFactory {
    private const val KEY_TERMS = "key.terms"
    private const val KEY_CONFIG = "key.config"

    fun createIntent(context: Context, terms: List<Terms>, config: Auth0Config): Intent {
      val intent = Intent(context, ConsentsActivity::class.java)
      intent.putParcelableArrayListExtra(KEY_TERMS, ArrayList(terms))
      intent.putExtra(KEY_CONFIG, config)
      return intent
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_consent)

    terms = intent.getParcelableArrayListExtra(KEY_TERMS)

    if (terms.isEmpty())
      finish()
    else
      showTerms(terms)
  }

  override fun onDestroy() {
    disposables.clear()
    // Runs on every exit path except a configuration change, including an empty list and a
    // failed submit, so LogoutEvents observers always get a completion.
    if (!isChangingConfigurations) {
      LogoutEvents.subject().onComplete()
    }
    super.onDestroy()
  }

  /**
   * Left empty, so back does nothing and the user must go through the terms or log out.
   */
  override fun onBackPressed() {
  }

  private fun showTerms(allTerms: List<Terms>) {
    if (allTerms.size > currentIndex) {
      val currentTerms = allTerms[currentIndex]
      when {
        currentTerms.conditionSubType == "consent" -> showConsentInfo(currentTerms)
        currentTerms.conditionSubType == "info" -> showInfoTerms(currentTerms)
        currentTerms.conditionSubType == "permission" -> {
          findViewById<Button>(R.id.acceptButton).visibility = View.GONE
          findViewById<Button>(R.id.logoutButton).visibility = View.GONE
          findViewById<TextView>(R.id.desciptionTextView).visibility = View.GONE
          findViewById<TextView>(R.id.dateTextView).visibility = View.GONE
          findViewById<TextView>(R.id.contentTextView).visibility = View.GONE

          // currentIndex is not advanced here, and the views above stay hidden while the dialog is
          // shown.
          PermissionDialog.launch(currentTerms, getConfig(), this)
        }
        else -> {
          // Unknown or null subtypes are skipped by recursion, so subtypes [null, "consent"] end
          // up showing the consent item at index 1.
          currentIndex++
          showTerms(allTerms)
        }
      }
    } else {
      finish()
    }
  }

  private fun showConsentInfo(currentTerms: Terms) {
    findViewById<TextView>(R.id.desciptionTextView).visibility = View.VISIBLE
    findViewById<TextView>(R.id.desciptionTextView).text = currentTerms.description
    findViewById<TextView>(R.id.dateTextView).text =
      getString(R.string.last_changed, DateFormatter.format(currentTerms.validFrom ?: ""))
    findViewById<TextView>(R.id.contentTextView).text = currentTerms.consentText

    findViewById<Button>(R.id.acceptButton).visibility = View.VISIBLE
    // Each setOnClickListener replaces the previous one, so only the handler of the item now shown
    // is active on the shared button.
    findViewById<Button>(R.id.acceptButton).setOnClickListener {
      // The index moves only in the success callback, so a failed submit leaves it unchanged and
      // ends the activity instead.
      submitConsent(currentTerms) {
        currentIndex++
        showTerms(terms)
      }
    }

    findViewById<Button>(R.id.logoutButton).visibility = View.VISIBLE
    findViewById<Button>(R.id.logoutButton).setOnClickListener {
      // Declining a consent reports LogoutError to LogoutEvents and leaves the flow.
      LogoutEvents.subject().onError(LogoutError())
      finish()
    }
  }

  private fun showInfoTerms(currentTerms: Terms) {
    findViewById<TextView>(R.id.desciptionTextView).text = currentTerms.description
    findViewById<TextView>(R.id.dateTextView).text =
      getString(R.string.last_changed, DateFormatter.format(currentTerms.validFrom ?: ""))
    findViewById<TextView>(R.id.contentTextView).text = currentTerms.consentText

    findViewById<Button>(R.id.acceptButton).visibility = View.VISIBLE
    findViewById<Button>(R.id.acceptButton).setOnClickListener {
      currentIndex++
      showTerms(terms)
    }

    // Info items carry no choice, so the logout button is hidden.
    findViewById<Button>(R.id.logoutButton).visibility = View.GONE
  }

  private fun submitConsent(terms: Terms, successCallback: () -> Unit) {
    disposables.add(
      consentService.acceptTerms(
        terms.id ?: 0,
        terms.consentText ?: "",
        getConfig().consentUrl
      )
        .subscribe(
          InvokeAction(successCallback),
          {
            // Any submit error ends the whole flow instead of offering a retry.
            finish()
          }
        )
    )
  }

  private fun getConfig(): Auth0Config {
    // Reads the config that createIntent stored; the cast throws if the extra is absent.
    val extra = intent.getParcelableExtra<Parcelable>(KEY_CONFIG)
    return extra as Auth0Config
  }
}
