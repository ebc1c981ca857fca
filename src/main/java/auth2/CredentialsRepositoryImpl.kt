/*
 * Wraps a credentials service so that a failed lookup yields the shared empty credentials instead
 * of an error, and lets the service be swapped after construction.
 */
package auth2

import io.reactivex.rxjava3.core.Single

class CredentialsRepositoryImpl constructor(userCredentialsService: PlaybackPresenterBase) : UserCredentialsProvider {
    private var service: PlaybackPresenterBase = userCredentialsService
    private val cache = ArrayList<UserCredentials>()

    override fun getCredentials(): Single<UserCredentials> {
        // A failing Single becomes a successful one with UserCredentials.empty(), so callers check
        // isEmpty() rather than handle errors.
        return service.getCredentials().onErrorReturnItem(
            UserCredentials.empty()
        )
    }

    override fun setService(userCredentialsService: PlaybackPresenterBase) {
        this.service = userCredentialsService
    }
}
