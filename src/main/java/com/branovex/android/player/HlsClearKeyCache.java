package com.branovex.android.player;

import android.net.Uri;

/**
 * Base class for caches of HLS keys. Extend it to provide a custom cache implementation.
 */
public abstract class HlsClearKeyCache {

    /**
     * Adapter the HLS source calls: a removes, b reads and c stores, each forwarding to this
     * cache.
     */
    private final com.google.android.exoplayer2.source.hls.d_2 hlsKeyCallback = new com.google.android.exoplayer2.source.hls.d_2() {
        @Override
        public byte[] a(Uri uri) {
            return removeKey(uri);
        }

        @Override
        public byte[] b(Uri uri) {
            return getKey(uri);
        }

        @Override
        public byte[] c(Uri uri, byte[] data) {
            return putKey(uri, data);
        }
    };

    /**
     * Gets a value from the cache for a given key or null if none exits
     */
    public abstract byte[] getKey(Uri uri);

    /**
     * Adds or replaces a value from the cache for the given key
     *
     * @return the previous key that was stored for this url, if any, or null
     */
    public abstract byte[] putKey(Uri uri, byte[] data);

    /**
     * Removes a key from the cache for the given key if it exits
     */
    public abstract byte[] removeKey(Uri uri);

    /**
     * Returns the same adapter instance on every call.
     */
    com.google.android.exoplayer2.source.hls.d_2 getHlsKeyCallback() {
        return hlsKeyCallback;
    }
}
