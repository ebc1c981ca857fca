package auth2

import G9.n_2

class CredentialsRepositoryImpl constructor(userCredentialsService: PlaybackPresenterBase) : UserCredentialsProvider {
    /**
     * Mutable so setService can swap sources; later getCredentials calls use the new service.
     */
    private var service: PlaybackPresenterBase = userCredentialsService
    private val cache = ArrayList<UserCredentials>()

    override fun getCredentials(): n_2<UserCredentials> {
        return service.getCredentials().onErrorReturnItem(
            UserCredentials.empty()
        )
    }

    /**
     * Affects only this repository; the factory's service is not changed.
     */
    override fun setService(userCredentialsService: PlaybackPresenterBase) {
        this.service = userCredentialsService
    }
}
