/*
 * Requests the user's credentials and drops the value, so the caller learns only whether the
 * request completed or failed.
 */
package dk.tv2.player.ovp.token

import auth2.UserCredentialsProvider
import io.reactivex.rxjava3.core.Completable

class RefreshTokenUseCase(private val userCredentialsProvider: UserCredentialsProvider) {

    fun refresh(): Completable {
        return userCredentialsProvider.getCredentials().ignoreElement()
    }
}
