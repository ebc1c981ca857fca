package dk.tv2.android.login.auth0.key

import W4.c_2

/**
 * Device code response. expiresIn and interval are in seconds, and interval must be nonzero.
 */
data class Auth0Key(
        @c_2("device_code") val deviceCode: String,
        @c_2("user_code") val userCode: String,
        @c_2("verification_uri") val verificationUri: String,
        @c_2("expires_in") val expiresIn: Int,
        @c_2("interval") val interval: Int,
        @c_2("verification_uri_complete") val verificationUriComplete: String)
