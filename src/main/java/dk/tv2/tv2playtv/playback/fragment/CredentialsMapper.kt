package dk.tv2.tv2playtv.playback.fragment

import io.reactivex.rxjava3.functions.Function
import auth2.UserCredentials
import dk.tv2.android.login.credentials.LoginCredentials
import mapping.CredentialsConverter

/**
 * Maps the Android login credentials to the [UserCredentials] required by [PlaybackPresenterBase].
 */
internal object CredentialsMapper : Function<LoginCredentials, UserCredentials> {

    /**
     * Holds no state, so the single object instance can be shared. All field mapping is done by
     * CredentialsConverter.
     */
    override fun apply(source: LoginCredentials): UserCredentials {
        return CredentialsConverter.toUserCredentials(source)
    }
}
