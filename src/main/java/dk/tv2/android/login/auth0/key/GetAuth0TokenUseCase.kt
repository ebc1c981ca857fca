/*
 * Requests a token once per subscription with a device code, always sending the fixed device-code
 * grant type as grant_type.
 */
package dk.tv2.android.login.auth0.key

import io.reactivex.rxjava3.core.Single

internal class GetAuth0TokenUseCase {

    companion object {
        private const val GRANT_TYPE = "urn:ietf:params:oauth:grant-type:device_code"
    }

    fun getAuth0Token(clientId: String, deviceCode: String): Single<Auth0Token> {
        return Auth0CodeServiceFactory.auth0CodeService.getAuth0Token(clientId, deviceCode, GRANT_TYPE)
    }
}
