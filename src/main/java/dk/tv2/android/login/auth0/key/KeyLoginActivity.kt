/*
 * Runs a device-code login: it requests a user code, shows it as text and as a QR code, then polls
 * for tokens until sign-in completes elsewhere. Polling starts only inside the code request's
 * success handler, because it needs that response's device code, interval and expiry. Success,
 * failure and back press are each reported to the shared AuthEvents login subject, and both
 * subscriptions share one CompositeDisposable.
 */
package dk.tv2.android.login.auth0.key

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidmads.library.qrgenearator.QRGContents
import androidmads.library.qrgenearator.QRGEncoder
import com.google.gson.Gson
import dk.tv2.android.login.Auth0Config
import dk.tv2.android.login.R
import dk.tv2.android.login.exception.NoLoginCredentialsException
import dk.tv2.android.login.jwt.JwtDecoder
import dk.tv2.android.login.credentials.LoginCredentials
import dk.tv2.android.login.credentials.Profile
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import java.util.Calendar

internal class KeyLoginActivity : Activity() {
  private val keyService = GetAuth0KeyUseCase()
  private val pollService = GetAuth0TokenUseCase()
  private val disposables = CompositeDisposable()

  companion object Starter {
    // Passes the config as the "config" extra, which onCreate reads with a non-null assertion, so
    // starting the activity some other way without it throws.
    fun start(activity: Activity, config: Auth0Config) {
      val intent = Intent(activity, KeyLoginActivity::class.java)
      intent.putExtra("config", config)
      activity.startActivity(intent)
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_key_login)

    val showMethodsButton: Button = requireViewById(R.id.show_methods_button)
    showMethodsButton.setOnClickListener {
      val keyCodeLayout: View = requireViewById(R.id.codeLayout)
      keyCodeLayout.visibility = View.GONE
      val methodsLayout: View = requireViewById(R.id.qrCodeLayout)
      methodsLayout.visibility = View.VISIBLE
    }

    val config = intent.getParcelableExtra<Auth0Config>("config")!!
    requestUserCode(config)
  }

  override fun onDestroy() {
    // Clearing on destroy cancels a pending code request or token poll, so their handlers no
    // longer update views or finish this activity.
    disposables.clear()
    super.onDestroy()
  }

  private fun requestUserCode(config: Auth0Config) {
    val clientId = config.clientId
    disposables.add(
      keyService.getAuth0Key(
        clientId,
        config.audience,
        config.scope
      )
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
          {
            // Inserts a space after every two characters, so "ABCDEF" reads "AB CD EF " and an
            // odd-length "ABCDE" reads "AB CD E".
            requireViewById<TextView>(R.id.userCodeText).text = it.userCode.replace("..".toRegex(), "$0 ")
            requireViewById<TextView>(R.id.userCodeText2).text = it.userCode

            showQrCode(it)
            pollForTokens(config, it)
          },
          {
            AuthEvents.loginSubject().onError(it)
            finish()
          }
        )
    )
  }

  private fun pollForTokens(config: Auth0Config, userCode: Auth0Key) {
    disposables.add(
      pollService.getAuth0Token(
        config.clientId,
        userCode.deviceCode
      )
        .retryWhen(RetryDelay(userCode))
        .subscribe(
          {
            val expiresAt = Calendar.getInstance()
            // Expiry is now plus expiresIn seconds, so 3600 gives one hour ahead, while a null
            // expiresIn makes it the current time.
            expiresAt.add(Calendar.SECOND, it.expiresIn ?: 0)
            // Absent token fields become "" rather than null.
            AuthEvents.loginSubject().onSuccess(
              LoginCredentials(
                it.accessToken, "", it.idToken ?: "", it.refreshToken ?: "", it.scope ?: "",
                expiresAt.time,
                Gson().fromJson(JwtDecoder.getDecodedJwt(it.idToken ?: ""), Profile::class.java)
              )
            )

            finish()
          },
          {
            AuthEvents.loginSubject().onError(it)
            finish()
          }
        )
    )
  }

  private fun showQrCode(userCode: Auth0Key) {
    val qrgEncoder = QRGEncoder(userCode.verificationUriComplete, null, QRGContents.Type.TEXT, 400)
    qrgEncoder.setColorBlack(0xff000000.toInt())
    // Colour 0 is fully transparent in ARGB, so whatever is behind the 400-pixel code shows
    // through instead of white.
    qrgEncoder.setColorWhite(0)
    val qrCode = qrgEncoder.getBitmap()
    requireViewById<ImageView>(R.id.qrcode).setImageBitmap(qrCode)
  }

  override fun onBackPressed() {
    // Leaving by back reports a missing-credentials error, so the login subject still receives a
    // terminal event.
    AuthEvents.loginSubject().onError(NoLoginCredentialsException())
    super.onBackPressed()
  }
}
