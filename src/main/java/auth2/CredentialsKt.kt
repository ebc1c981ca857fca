/*
 * Credentials count as empty only when the access token is blank.
 */
package auth2

fun UserCredentials.isEmpty(): Boolean {
    return accessToken.isEmpty()
}
