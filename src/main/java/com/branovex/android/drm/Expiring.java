package com.branovex.android.drm;

/**
 * Implemented by objects that report an expiry time as a long value.
 */
public interface Expiring {
    /**
     * The expiry time.
     */
    public long expiryTime();
}
