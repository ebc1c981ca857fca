package dk.tv2.tv2playtv.playback.fragment

import io.reactivex.rxjava3.core.Single
import auth2.PlaybackPresenterBase
import auth2.UserCredentials
import login.LoginFacade

/**
 * Supplies user credentials mapped from the login provider's credentials.
 */
class CredentialsSource(private val loginProvider: LoginFacade) : PlaybackPresenterBase {

    /**
     * Each call asks loginProvider for valid credentials and converts the result with
     * CredentialsMapper.
     */
    override fun getCredentials(): Single<UserCredentials> {
        return loginProvider.getValidCredentials().map(CredentialsMapper);
    }
}
