package auth2

import io.reactivex.rxjava3.core.Single

/**
 * Hands the player the user's credentials, from the credentials service set last.
 */
interface UserCredentialsProvider {
    fun getCredentials(): Single<UserCredentials>

    fun setService(userCredentialsService: PlaybackPresenterBase)
}
