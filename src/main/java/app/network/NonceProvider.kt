package app.network

import java.util.UUID

/**
 * Gives the nonce of each signed request.
 */
interface NonceProvider {
    fun nonce(): String
}

/**
 * A new random UUID for every request.
 */
class DefaultNonceProvider : NonceProvider {
    override fun nonce(): String = UUID.randomUUID().toString()
}
