/*
 * Gives the feature-flag network layer the current access token and profile id by fetching
 * credentials from CredentialsProvider and blocking the calling thread until they arrive.
 */
package featureflag

import app.login.CredentialsProvider
import dk.tv2.android.login.credentials.LoginCredentials
import dk.tv2.android.login.credentials.emptyLoginCredentials
import dk.tv2.play.featureflag.network.LoginDataProvider

internal class LoginDataProviderImpl(private val loginCredentialsUseCase: CredentialsProvider) :
    LoginDataProvider {

    /**
     * A failed lookup falls back to empty credentials instead of throwing. Each getter fetches
     * credentials separately, so the token and the user id come from two separate calls.
     */
    override fun getLoginToken(): String =
        loginCredentialsUseCase.getCredentials()
            .onErrorReturn { emptyLoginCredentials() }.blockingGet().accessToken
    override fun getUserId(): String =
        loginCredentialsUseCase.getCredentials()
            .onErrorReturn { emptyLoginCredentials() }.blockingGet().profile.id
}
