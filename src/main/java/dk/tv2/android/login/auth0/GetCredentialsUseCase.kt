/*
 * Asks CredentialsManager for stored credentials and exposes the outcome as a Single of parsed
 * LoginCredentials. The manager is queried when getCredentials is called, not on subscription. Its
 * callback completes a SingleSubject, which keeps the result for any later subscriber. Both
 * failure paths end in NoLoginCredentialsException.
 */
package dk.tv2.android.login.auth0

import com.auth0.android.authentication.storage.CredentialsManager
import com.auth0.android.authentication.storage.CredentialsManagerException
import com.auth0.android.callback.Callback
import com.auth0.android.result.Credentials
import dk.tv2.android.login.credentials.LoginCredentials
import dk.tv2.android.login.exception.NoLoginCredentialsException
import dk.tv2.android.login.jwt.LoginCredentialsParser
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.subjects.SingleSubject

/**
 * Wraps the callback API of CredentialsManager in a Single that emits parsed LoginCredentials or fails with
 * NoLoginCredentialsException.
 */
class GetCredentialsUseCase(
        private val credentialsManager: CredentialsManager,
        private val loginCredentialsParser: LoginCredentialsParser = LoginCredentialsParser()
) {

    fun getCredentials(
            minTTL: Int,
            forceRefresh: Boolean = false
    ): Single<LoginCredentials> {
        // The subject is returned before the callback fires, so it carries the asynchronous result
        // to subscribers.
        val subject: SingleSubject<LoginCredentials> = SingleSubject.create()
        // When hasValidCredentials() returns false, getCredentials() is never called and the Single fails at once.
        if (credentialsManager.hasValidCredentials()) {
            // Passes a null first argument and no extra parameters, and forwards minTTL and
            // forceRefresh unchanged.
            credentialsManager.getCredentials(
                    null,
                    minTTL,
                    emptyMap(),
                    forceRefresh,
                    object : Callback<Credentials, CredentialsManagerException> {
                        override fun onFailure(error: CredentialsManagerException) {
                            // Keeps the manager's message and the original exception as the cause.
                            subject.onError(NoLoginCredentialsException(error.message, error))
                        }

                        override fun onSuccess(result: Credentials) {
                            subject.onSuccess(loginCredentialsParser.getParsedLoginCredentials(result))
                        }
                    })
        } else {
            subject.onError(NoLoginCredentialsException("Valid credentials not found"))
        }
        return subject
    }
}
