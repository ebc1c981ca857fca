/*
 * Polls the token endpoint with a device code until it returns a token. It then turns the token
 * into Credentials, stores them in CredentialsManager, parses them into LoginCredentials and
 * reports the login. The key's own interval and expiresIn space and cap the retries, and the
 * parsed credentials are what the returned Single emits.
 */
package dk.tv2.android.login.auth0

import com.auth0.android.authentication.storage.CredentialsManager
import com.auth0.android.result.Credentials
import dk.tv2.android.login.Auth0Config
import dk.tv2.android.login.LoginEventsPromoter
import dk.tv2.android.login.auth0.key.Auth0Key
import dk.tv2.android.login.auth0.key.GetAuth0TokenUseCase
import dk.tv2.android.login.credentials.LoginCredentials
import dk.tv2.android.login.jwt.LoginCredentialsParser
import io.reactivex.rxjava3.core.Single
import java.util.Calendar
import java.util.concurrent.TimeUnit

internal class GetCredentialsWithKeyUseCase(
        private val credentialsManager: CredentialsManager,
        private val loginEventsPromoter: LoginEventsPromoter,
        private val loginCredentialsParser: LoginCredentialsParser = LoginCredentialsParser()
) {

    private var tokenUseCase: GetAuth0TokenUseCase = GetAuth0TokenUseCase()

    fun getLoginCredentialsWithKey(key: Auth0Key, config: Auth0Config): Single<LoginCredentials> =
            tokenUseCase.getAuth0Token(config.clientId, key.deviceCode)
                    .retryWhen { errors ->
                        val amount = key.expiresIn / key.interval
                        // Each token error is retried after key.interval seconds, at most
                        // expiresIn / interval times using integer division; for example, 900 / 5
                        // gives 180 retries, five seconds apart.
                        errors.take(amount.toLong())
                                .delay(key.interval.toLong(), TimeUnit.SECONDS)
                    }
                    .map { token ->
                        val calendar = Calendar.getInstance()
                        // Expiry is now plus expiresIn seconds, so a missing value makes the
                        // credentials expire at once.
                        calendar.add(Calendar.SECOND, token.expiresIn ?: 0)
                        val date = calendar.time

                        val credentials = Credentials(
                                token.idToken ?: "",
                                token.accessToken,
                                token.tokenType ?: "",
                                token.refreshToken,
                                date,
                                token.scope)

                        // This runs before parsing, so saveCredentials receives the credentials even if parsing
                        // then throws.
                        credentialsManager.saveCredentials(credentials)

                        val loginCredentials = loginCredentialsParser.getParsedLoginCredentials(credentials)
                        // Runs only after parsing succeeds, so listeners see the same object the
                        // Single emits.
                        loginEventsPromoter.onLogin(loginCredentials)

                        loginCredentials
                    }

}
