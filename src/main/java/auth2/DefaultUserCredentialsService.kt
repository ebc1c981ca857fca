/*
 * Stands in as a service that immediately emits empty credentials and never fails.
 */
package auth2

import io.reactivex.rxjava3.core.Single

class DefaultUserCredentialsService : PlaybackPresenterBase {
    override fun getCredentials(): Single<UserCredentials> {
        return Single.just(UserCredentials.empty())
    }
}
