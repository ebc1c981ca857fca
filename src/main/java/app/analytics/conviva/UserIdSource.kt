package app.analytics.conviva

import auth2.UserCredentials
import auth2.UserCredentialsProvider
import G9.n_2
import J9.g_2

class UserIdSource(private val userCredentialsProvider: UserCredentialsProvider) {

    /**
     * Emits the profile id once for every credentials emission from the provider.
     */
    fun observeUserIds(): n_2<String> = userCredentialsProvider.observeCredentials().map(UserIdMapper)

    private object UserIdMapper : g_2<UserCredentials, String> {
        override fun apply(data: UserCredentials): String = data.profile.id
    }
}
