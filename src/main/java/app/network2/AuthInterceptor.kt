/*
 * Attaches login and profile headers to outgoing requests when the login facade reports valid
 * credentials, and passes requests through unchanged otherwise.
 */
package app.network2

import login.LoginFacade
import dk.tv2.android.login.credentials.emptyLoginCredentials
import dk.tv2.tv2playtv.utils.datastore.profile.ProfileRepository
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import javax.inject.Inject

class AuthInterceptor @Inject constructor(private val loginProvider: LoginFacade, private val profileRepository: ProfileRepository) : Interceptor {

    companion object {}

    override fun intercept(chain: Interceptor.Chain): Response {
        return if (loginProvider.hasValidCredentials()) {
            val originalRequest = chain.request()
            // Blocks the OkHttp calling thread until credentials arrive; a failed fetch falls back
            // to emptyLoginCredentials instead of failing the request.
            val accessToken = loginProvider.getValidCredentials().onErrorReturnItem(emptyLoginCredentials()).blockingGet().accessToken
            val builder: Request.Builder = originalRequest.newBuilder()
                .header("Authorization", "Bearer $accessToken")
            // The profile header is added only when the profile token is non-empty.
            if (profileRepository.currentProfile.profileToken.isNotEmpty())
                builder.header("Client-Platform-User-Profile", profileRepository.currentProfile.profileToken)
            val request: Request = builder.build()
            chain.proceed(request)
        } else chain.proceed(chain.request())
    }
}
