/*
 * Retrofit service for the two device-authorization steps, requesting a device code and polling
 * for a token, each of which POSTs form-encoded fields and returns a Single.
 */
package dk.tv2.android.login.auth0.key

import io.reactivex.rxjava3.core.Single
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface Auth0CodeService {

    @FormUrlEncoded
    @POST("oauth/device/code")
    fun getAuth0Code(
            @Field("client_id") clientId: String,
            @Field("audience") audience: String,
            @Field("scope") scope: String): Single<Auth0Key>

    /**
     * Sends the device code received from getAuth0Code along with the grant type.
     */
    @FormUrlEncoded
    @POST("oauth/token")
    fun getAuth0Token(
            @Field("client_id") clientId: String,
            @Field("device_code") deviceCode: String,
            @Field("grant_type") grantType: String): Single<Auth0Token>

}
