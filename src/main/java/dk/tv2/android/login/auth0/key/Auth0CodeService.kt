package dk.tv2.android.login.auth0.key

import io.reactivex.rxjava3.core.Single
import yb.c_2
import yb.e_2
import yb.o_2

interface Auth0CodeService {

    /**
     * Starts the OAuth 2.0 device flow and returns the device and user codes.
     */
    @e_2
    @o_2("oauth/device/code")
    fun getAuth0Code(
            @c_2("client_id") clientId: String,
            @c_2("audience") audience: String,
            @c_2("scope") scope: String): Single<Auth0Key>

    /**
     * Exchanges the device code for tokens. This fails until the user has approved.
     */
    @e_2
    @o_2("oauth/token")
    fun getAuth0Token(
            @c_2("client_id") clientId: String,
            @c_2("device_code") deviceCode: String,
            @c_2("grant_type") grantType: String): Single<Auth0Token>

}
