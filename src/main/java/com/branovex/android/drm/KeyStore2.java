package com.branovex.android.drm;

import com.branovex.android.player.DrmKeyStorage;

/**
 * Stores and loads {@link DrmKeyStorage} instances by key id.
 */
public abstract class KeyStore2 {

    /**
     * Stores the offline key info for the given key id.
     */
    public final void store(String keyId, DrmKeyStorage keyInfo) {
        // write receives the serialized bytes. read must return them unchanged for load to rebuild
        // the same key info.
        write(keyId, keyInfo.toBytes());
    }

    /**
     * Must write a given value to a store.
     *
     * @param key   the key id of the element to write
     * @param value the value, i.e. the serialized key info
     */
    protected abstract void write(String key, byte[] value);

    /**
     * Loads the offline key info for the given key id.
     */
    public final DrmKeyStorage load(String keyId) {
        byte[] data = read(keyId);
        // A null read means there is no entry, so null is returned instead of a DrmKeyStorage.
        if (data == null) {
            return null;
        }
        return new DrmKeyStorage(data);
    }

    /**
     * Must fetch and return a given value from a store.
     *
     * @param key the key of the element to read
     * @return the value that was stored before or null if it cannot be found
     */
    protected abstract byte[] read(String key);

}
