/*
 * Builds a mutable set of OAuth token request parameters through chained setters and hands out
 * read-only copies.
 */
package app.oauth

class TokenRequest private constructor(parameters: Map<String, String>) {

    /**
     * Copied so that later put calls never change the caller's map.
     */
    private val params = parameters.toMutableMap()

    /**
     * Returns a snapshot, so changes made after this call are not reflected in it.
     */
    fun getParams(): Map<String, String> = params.toMap()

    // A null value removes the parameter
    fun put(key: String, value: String?) = apply {
        when (value) {
            null -> params.remove(key)
            else -> params[key] = value
        }
    }

    fun setClientId(clientId: String) = put("client_id", clientId)

    fun setGrantType(grantType: String) = put("grant_type", grantType)

    fun setRefreshToken(refreshToken: String) = put("refresh_token", refreshToken)

    companion object Factory {
        fun create(parameters: Map<String, String> = mutableMapOf()): TokenRequest {
            return TokenRequest(parameters)
        }
    }
}
