/*
 * Decodes the middle (payload) segment of a dot-separated JWT from URL-safe Base64 into a UTF-8
 * string, without checking the signature.
 */
package dk.tv2.android.login.jwt

import android.util.Base64

object JwtDecoder {

    const val JWT_TOKEN_CHARSET = "UTF-8"

    fun getDecodedJwt(jwt: String): String {

        // Trailing empty segments are dropped, so "a.b." yields two parts and an empty input
        // yields none.
        val parts = jwt.split("[.]".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

        return when {
            // A token with no dot, such as "abc", has one part and yields an empty string.
            parts.size >= 2 -> String(Base64.decode(parts[1].toByteArray(charset(JWT_TOKEN_CHARSET)), Base64.URL_SAFE), charset(JWT_TOKEN_CHARSET))
            else -> ""
        }
    }
}
