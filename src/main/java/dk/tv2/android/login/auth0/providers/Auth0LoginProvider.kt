/*
 * Runs the Auth0 browser login, signup and logout flows and turns their callback results into
 * RxJava types. Login and register build the same web-auth request from the config's scheme, scope
 * and audience. On success they store the credentials in the CredentialsManager, parse them into
 * LoginCredentials, notify the events promoter and then emit. Logout clears the stored credentials
 * first and then ends the browser session. Reading stored credentials is handed to
 * GetCredentialsUseCase.
 */
package dk.tv2.android.login.auth0.providers

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import com.auth0.android.Auth0
import com.auth0.android.callback.Callback
import android.app.Activity
import android.content.Context
import com.auth0.android.authentication.AuthenticationException
import com.auth0.android.authentication.storage.CredentialsManager
import com.auth0.android.provider.WebAuthProvider
import com.auth0.android.result.Credentials
import dk.tv2.android.login.Auth0Config
import dk.tv2.android.login.BaseUrlProvider
import dk.tv2.android.login.LoginEventsPromoter
import dk.tv2.android.login.auth0.GetCredentialsUseCase
import dk.tv2.android.login.auth0.LoginProvider
import dk.tv2.android.login.credentials.LoginCredentials
import dk.tv2.android.login.exception.NoLoginCredentialsException
import dk.tv2.android.login.jwt.LoginCredentialsParser
import io.reactivex.rxjava3.subjects.CompletableSubject
import io.reactivex.rxjava3.subjects.SingleSubject

internal class Auth0LoginProvider(
    private val manager: CredentialsManager,
    private val auth0: Auth0,
    private val getCredentialsUseCase: GetCredentialsUseCase,
    private val loginEventsPromoter: LoginEventsPromoter,
    private val config: Auth0Config,
    private val loginCredentialsParser: LoginCredentialsParser = LoginCredentialsParser()
) : LoginProvider {
    /**
     * The browser flow starts as soon as this method is called, not on subscription. The
     * SingleSubject keeps its single result, so a subscriber that attaches after the callback
     * still receives it.
     */
    override fun getLoginCredentials(activity: Activity): Single<LoginCredentials> {
        val loginCredentialsSingle = SingleSubject.create<LoginCredentials>()
        WebAuthProvider.login(auth0)
            .withScheme(BaseUrlProvider.getScheme(config))
            .withScope(BaseUrlProvider.getScope(config))
            .withAudience(config.audience)
            .start(activity, object : Callback<Credentials, AuthenticationException> {
                // The failure is wrapped in NoLoginCredentialsException, with the Auth0
                // description as its message and the original error as its cause.
                override fun onFailure(error: AuthenticationException) {
                    loginCredentialsSingle.onError(
                        NoLoginCredentialsException(
                            error.getDescription(),
                            error
                        )
                    )
                }

                override fun onSuccess(credentials: Credentials) {
                    // Credentials are saved before listeners are told and before the Single emits,
                    // so code reacting to either can already read them from the manager.
                    manager.saveCredentials(credentials)
                    val loginCredentials =
                        loginCredentialsParser.getParsedLoginCredentials(credentials)
                    loginEventsPromoter.onLogin(loginCredentials)
                    loginCredentialsSingle.onSuccess(loginCredentials)
                }
            })
        return loginCredentialsSingle
    }

    /**
     * Both arguments are passed through unchanged, and expiry and refresh are handled in
     * GetCredentialsUseCase.
     */
    override fun getSavedLoginCredentials(minTTL: Int, forceRefresh: Boolean): Single<LoginCredentials> {
        return getCredentialsUseCase.getCredentials(minTTL, forceRefresh)
    }

    override fun logout(context: Context): Completable {
        val auth0Logout = CompletableSubject.create()
        // Local credentials are cleared before the browser logout runs, so they are gone even if
        // that step fails.
        manager.clearCredentials()
        WebAuthProvider.logout(auth0)
            .withScheme(BaseUrlProvider.getScheme(config))
            .start(context, object : Callback<Void?, AuthenticationException> {
                // onLogout fires on both outcomes because the local session is already cleared.
                // Here the error is passed on as the raw AuthenticationException, while login
                // failures are wrapped.
                override fun onFailure(error: AuthenticationException) {
                    loginEventsPromoter.onLogout()
                    auth0Logout.onError(error)
                }

                override fun onSuccess(payload: Void?) {
                    loginEventsPromoter.onLogout()
                    auth0Logout.onComplete()
                }
            })
        return auth0Logout
    }

    /**
     * Same flow as getLoginCredentials apart from the extra ext-page=signup parameter. The
     * callbacks are duplicated, so a change to one leaves the other as it was.
     */
    override fun register(activity: Activity): Single<LoginCredentials> {
        val registerCredentials = SingleSubject.create<LoginCredentials>()
        WebAuthProvider.login(auth0)
            .withScheme(BaseUrlProvider.getScheme(config))
            .withScope(BaseUrlProvider.getScope(config))
            .withParameters(mapOf("ext-page" to "signup"))
            .withAudience(config.audience)
            .start(activity, object : Callback<Credentials, AuthenticationException> {
                override fun onFailure(error: AuthenticationException) {
                    registerCredentials.onError(
                        NoLoginCredentialsException(
                            error.getDescription(),
                            error
                        )
                    )
                }

                override fun onSuccess(credentials: Credentials) {
                    manager.saveCredentials(credentials)
                    val loginCredentials =
                        loginCredentialsParser.getParsedLoginCredentials(credentials)
                    loginEventsPromoter.onLogin(loginCredentials)
                    registerCredentials.onSuccess(loginCredentials)
                }
            })
        return registerCredentials
    }

}
