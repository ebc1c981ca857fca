/*
 * Receives a refreshed timeline with metadata, and single timeline periods.
 */
package com.branovex.android.player;

public interface DrmSessionListener {
    void onSourceInfoRefreshed(com.google.android.exoplayer2.Timeline source, Object metadata);

    void onEvent(com.google.android.exoplayer2.Timeline.Period event);
}
