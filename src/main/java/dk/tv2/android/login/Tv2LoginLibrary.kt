/*
 * Wires an Auth0 client, a shared-preferences-backed CredentialsManager and the login, consent and
 * key-exchange use cases behind the Tv2Login interface. The constructor stores the manager in a
 * companion field before building the login provider, because createLoginProvider reads that
 * field. Login events from the provider, from key-based credential exchange and from local logout
 * all go through one LoginEventsPromoter, so listeners added here see all of them. Each suspend
 * method wraps its Rx counterpart: login and register are awaited on the caller's dispatcher, and
 * the others run on Dispatchers.IO.
 */
package dk.tv2.android.login

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

import com.auth0.android.Auth0
import com.auth0.android.authentication.AuthenticationAPIClient
import com.auth0.android.authentication.storage.CredentialsManager
import com.auth0.android.authentication.storage.SharedPreferencesStorage

import android.app.Activity
import android.content.Context

import dk.tv2.android.login.auth0.GetCredentialsUseCase
import dk.tv2.android.login.auth0.GetCredentialsWithKeyUseCase
import dk.tv2.android.login.auth0.LoginProvider
import dk.tv2.android.login.auth0.key.Auth0Key
import dk.tv2.android.login.auth0.key.GetAuth0KeyUseCase
import dk.tv2.android.login.auth0.providers.Auth0LoginProvider
import dk.tv2.android.login.consent.AcceptConsentUseCase
import dk.tv2.android.login.consent.Consents
import dk.tv2.android.login.consent.GetConsentsUseCase
import dk.tv2.android.login.consent.GetFakeConsentsUseCase
import dk.tv2.android.login.consent.GetRealConsentsUseCase
import dk.tv2.android.login.credentials.LoginCredentials
import dk.tv2.android.login.utils.network.NetworkComponents
import dk.tv2.android.login.utils.tracking.LoginTrackingProxy
import dk.tv2.android.login.utils.tracking.TrackingProxy

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.rx3.await
import kotlinx.coroutines.withContext

class Tv2LoginLibrary(context: Context, private val config: Auth0Config) : Tv2Login {

  private val loginEventsPromoter = LoginEventsPromoter()

  private val getCredentialsUseCase: GetCredentialsUseCase
  private val getConsentsUseCase: GetConsentsUseCase
  private val acceptConsentUseCase: AcceptConsentUseCase
  private val loginProvider: LoginProvider
  private val codeUseCase: GetAuth0KeyUseCase
  private val loginCredentialsUseCase: GetCredentialsWithKeyUseCase

  init {
    val auth0 = createAuth0Client(config)
    val authenticationClient = AuthenticationAPIClient(auth0)
    val applicationContext = context.applicationContext
    // manager is a companion field shared by all instances, so constructing another
    // Tv2LoginLibrary replaces the manager returned by credentialsManager for every caller.
    manager = CredentialsManager(authenticationClient, SharedPreferencesStorage(applicationContext))
    getCredentialsUseCase = GetCredentialsUseCase(manager)

    // NetworkComponents is a global object, so it receives the credentials use case and the
    // config-derived login and consent base URLs once per construction.
    NetworkComponents.init(
        getCredentialsUseCase = getCredentialsUseCase,
        loginBaseUrl = BaseUrlProvider.getLoginUrl(config),
        consentsBaseUrl = BaseUrlProvider.getConsentsUrl(config)
    )
    getConsentsUseCase = getCheckConsentUseCase()
    acceptConsentUseCase = AcceptConsentUseCase()
    loginProvider = createLoginProvider(config, auth0, getCredentialsUseCase)
    codeUseCase = GetAuth0KeyUseCase()
    loginCredentialsUseCase = GetCredentialsWithKeyUseCase(manager, loginEventsPromoter)
  }


  private fun createAuth0Client(config: Auth0Config): Auth0 {
    val clientId: String = config.clientId
    val domain: String = BaseUrlProvider.getDomain(config)
    return Auth0(clientId, domain)
  }

  private fun createLoginProvider(config: Auth0Config, auth0: Auth0, getSavedCredentialsUseCase: GetCredentialsUseCase): LoginProvider {
    return Auth0LoginProvider(manager, auth0, getSavedCredentialsUseCase, loginEventsPromoter, config)
  }


  private fun getCheckConsentUseCase(): GetConsentsUseCase {
    // forceTestConsents selects the fake consent source; otherwise consents come from
    // GetRealConsentsUseCase, both keyed by the configured platform.
    return if (config.forceTestConsents) {
       GetFakeConsentsUseCase(config.platform)
    } else {
       GetRealConsentsUseCase(config.platform)
    }
  }

  override fun setLoginListener(listener: LoginListener) {
    loginEventsPromoter.addListener(listener)
  }

  override fun removeLoginListener(listener: LoginListener) {
    loginEventsPromoter.removeListener(listener)
  }
  override fun login(activity: Activity): Single<LoginCredentials> {
    return loginProvider.getLoginCredentials(activity)
  }

  override suspend fun loginSuspend(activity: Activity): LoginCredentials {
    return login(activity).await()
  }

  override fun register(activity: Activity): Single<LoginCredentials> {
    return loginProvider.register(activity)
  }
  override suspend fun registerSuspend(activity: Activity): LoginCredentials {
    return register(activity).await()
  }

  override fun getConsents(): Single<Consents> =
    getConsentsUseCase.getConsents()

  override suspend fun getConsentsSuspend(): Consents {
    // The Single is awaited inside Dispatchers.IO, so the request is subscribed from an IO thread
    // rather than the caller's dispatcher.
    return withContext(Dispatchers.IO) { getConsentsUseCase.getConsents().await() }
  }

  override suspend fun acceptConsentSuspend(
    id: Int,
    conditionType: String,
    consentText: String,
    platform: Platform
  ) {
    withContext(Dispatchers.IO) { acceptConsentUseCase.acceptConsent(id, conditionType, consentText, platform).await() }
  }

  override fun getValidCredentials(minTTL: Int, forceRefresh: Boolean): Single<LoginCredentials> {
    return loginProvider.getSavedLoginCredentials(minTTL, forceRefresh)
  }

  override suspend fun getValidCredentialsSuspend(minTTL: Int): LoginCredentials {
    // getValidCredentials is called here with only minTTL, so forceRefresh takes the interface's
    // default. blockingGet parks the IO thread until the Single emits and rethrows its error to
    // the coroutine.
    return withContext(Dispatchers.IO) { getValidCredentials(minTTL).blockingGet() }
  }

  override fun hasValidCredentials(): Boolean {
    return manager.hasValidCredentials()
  }

  override fun logout(context: Context): Completable {
    // For PlayTV, the credentials are cleared and listeners are notified as soon as logout() is
    // called, not when the Completable is subscribed. The returned Completable is already
    // complete. Other platforms delegate the whole logout to the login provider.
    return if (config.platform === Platform.PlayTV) {
      manager.clearCredentials()
      loginEventsPromoter.onLogout()
      Completable.complete()
    } else {
      loginProvider.logout(context)
    }
  }

  override suspend fun logoutSuspend(context: Context) {
    withContext(Dispatchers.IO) { logout(context).blockingAwait() }
  }

  /**
   * The scope is derived from config by BaseUrlProvider, alongside the client id and audience.
   */
  override fun getAuthKey(): Single<Auth0Key> =
    codeUseCase.getAuth0Key(config.clientId, config.audience, BaseUrlProvider.getScope(config))

  override fun getCredentialsFromAuthKey(key: Auth0Key): Single<LoginCredentials> {
    return loginCredentialsUseCase.getLoginCredentialsWithKey(key, config)
  }

  override fun registerTrackingProxy(trackingPoxy: TrackingProxy) {
    // LoginTrackingProxy holds a single global proxy, so the most recent registration from any
    // instance replaces earlier ones.
    LoginTrackingProxy.trackingProxy = trackingPoxy
  }

  companion object {

    /**
     * Being lateinit, reading credentialsManager before any Tv2LoginLibrary has been constructed
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var manager: CredentialsManager

    @JvmStatic
    val credentialsManager: CredentialsManager
      get() = manager
  }
}
