/*
 * Holds the three lock tokens, which Gson maps to the JSON keys id, encryptedLock and
 * sequenceToken.
 */
package dk.tv2.player.ovp.concurrency

import com.google.gson.annotations.SerializedName

internal data class LockTokens(
        @SerializedName("id")
        val lockId: String?,
        @SerializedName("encryptedLock")
        val lock: String?,
        @SerializedName("sequenceToken")
        val lockSequenceToken: String?
)
