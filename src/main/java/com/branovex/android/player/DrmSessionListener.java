package com.branovex.android.player;

/**
 * Receives source info refreshes and events.
 */
public interface DrmSessionListener {
    void onSourceInfoRefreshed(com.google.android.exoplayer2.b0_2 source, Object metadata);

    void onEvent(com.google.android.exoplayer2.b0_2.b_2 event);
}
