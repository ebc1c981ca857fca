/*
 * Exposes the current profile id as a Single by mapping each UserCredentials from the provider to
 * its profile.id.
 */
package app.analytics.conviva

import auth2.UserCredentials
import auth2.UserCredentialsProvider
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.Function

class UserIdSource(private val userCredentialsProvider: UserCredentialsProvider) {

    fun observeUserIds(): Single<String> = userCredentialsProvider.getCredentials().map(UserIdMapper)

    /**
     * A stateless object, so one mapper instance serves every call.
     */
    private object UserIdMapper : Function<UserCredentials, String> {
        override fun apply(data: UserCredentials): String = data.profile.id
    }
}
