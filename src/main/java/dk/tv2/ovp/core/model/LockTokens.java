/*
 * Immutable holder of three lock strings whose Java names differ from their JSON keys; the
 * SerializedName annotations tell Gson which keys to read and write.
 */
package dk.tv2.ovp.core.model;

import com.google.gson.annotations.SerializedName;

public class LockTokens {

    @SerializedName("id")
    public final String lockId;

    /**
     * Renaming this field is safe for JSON, since the key stays "encryptedLock".
     */
    @SerializedName("encryptedLock")
    public final String lock;

    @SerializedName("sequenceToken")
    public final String lockSequenceToken;

    public LockTokens(String lockId, String lock, String lockSequenceToken) {
        this.lockId = lockId;
        this.lock = lock;
        this.lockSequenceToken = lockSequenceToken;
    }

}
