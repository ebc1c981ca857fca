package auth2

import G9.n_2

/**
 * Always yields the shared empty credentials, for which isEmpty() returns true.
 */
class DefaultUserCredentialsService : PlaybackPresenterBase {
    override fun getCredentials(): n_2<UserCredentials> {
        return n_2.just(UserCredentials.empty())
    }
}
