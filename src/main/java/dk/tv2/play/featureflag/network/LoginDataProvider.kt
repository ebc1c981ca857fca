/*
 * Source of the token AuthorizationInterceptor sends, plus a user id.
 */
package dk.tv2.play.featureflag.network

interface LoginDataProvider {

    fun getLoginToken(): String
    fun getUserId(): String
}
