/*
 * Polls for an Auth0 token with the device code of an Auth0Key and turns the token into
 * LoginCredentials. A failed request is retried every key.interval seconds, about as many times as
 * fit in key.expiresIn. The first successful token becomes the credentials, with the user profile
 * read from the id token.
 */
package dk.tv2.android.login.auth0

import com.google.gson.Gson
import dk.tv2.android.login.Auth0Config
import dk.tv2.android.login.auth0.key.Auth0Key
import dk.tv2.android.login.auth0.key.GetAuth0TokenUseCase
import dk.tv2.android.login.credentials.LoginCredentials
import dk.tv2.android.login.credentials.Profile
import dk.tv2.android.login.jwt.JwtDecoder
import io.reactivex.rxjava3.core.Single
import java.util.Calendar
import java.util.concurrent.TimeUnit

/**
 * Exchanges the device code of an [Auth0Key] for [LoginCredentials].
 *
 * */
class GetLoginCredentialsUseCase {

    /**
     * Performs the single token request that the retry loop below resubscribes to on each attempt.
     */
    private var tokenUseCase: GetAuth0TokenUseCase = GetAuth0TokenUseCase()

    fun getLoginCredentials(key: Auth0Key,
                            config: Auth0Config): Single<LoginCredentials> {
        return tokenUseCase
                .getAuth0Token(config.clientId, key.deviceCode)
                .retryWhen { errorFlowable ->
                    errorFlowable.take((key.expiresIn / key.interval).toLong())
                            .delay(key.interval.toLong(), TimeUnit.SECONDS)
                }
                .map { auth0Token ->
                    LoginCredentials(
                            auth0Token.accessToken,
                            "",
                            auth0Token.idToken.orEmpty(),
                            auth0Token.refreshToken.orEmpty(),
                            auth0Token.scope.orEmpty(),
                            Calendar.getInstance().apply { add(Calendar.SECOND, auth0Token.expiresIn ?: 0) }.time,
                            Gson().fromJson(JwtDecoder.getDecodedJwt(auth0Token.idToken.orEmpty()), Profile::class.java)
                    )
                }
    }
}
