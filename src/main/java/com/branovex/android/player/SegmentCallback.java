/*
 * Single callback through which a Manifest object reaches its listener.
 */
package com.branovex.android.player;

import manifest.Manifest;

public interface SegmentCallback {
    void onManifestParsed(Manifest manifest);
}
