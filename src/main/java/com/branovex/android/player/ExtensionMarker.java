package com.branovex.android.player;

/**
 * Marker interface.
 */
public interface ExtensionMarker {
}
