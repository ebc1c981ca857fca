package com.branovex.android.player;

import android.net.Uri;

/**
 * Base class for caches of HLS keys. Extend it to provide a custom cache implementation.
 */
public abstract class HlsClearKeyCache {

    /**
     * Adapter the HLS source calls: removeKey, getKey and putKey, each forwarding to this
     * cache.
     */
    private final exoplayerfork.source.hls.HlsKeyCallback hlsKeyCallback = new exoplayerfork.source.hls.HlsKeyCallback() {
        @Override
        public byte[] removeKey(Uri uri) {
            return HlsClearKeyCache.this.removeKey(uri);
        }

        @Override
        public byte[] getKey(Uri uri) {
            return HlsClearKeyCache.this.getKey(uri);
        }

        @Override
        public byte[] putKey(Uri uri, byte[] data) {
            return HlsClearKeyCache.this.putKey(uri, data);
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
    exoplayerfork.source.hls.HlsKeyCallback getHlsKeyCallback() {
        return hlsKeyCallback;
    }
}
