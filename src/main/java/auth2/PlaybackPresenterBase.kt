package auth2

import io.reactivex.rxjava3.core.Single

/**
 * The player SDK's source of user credentials (registered through PlayerSdk.registerMetadataService).
 */
interface PlaybackPresenterBase {
    fun getCredentials(): Single<UserCredentials>
}
