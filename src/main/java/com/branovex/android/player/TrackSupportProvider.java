/*
 * Abstract queries that a subclass answers: a support value per renderer and group and per format,
 * a weight per renderer, and a supported flag per renderer and group.
 */
package com.branovex.android.player;

import com.google.android.exoplayer2.Format;

public abstract class TrackSupportProvider {
    abstract public int getTrackSupport(int renderer, int group);

    abstract public int getFormatSupport(Format format);

    abstract public float getRendererWeight(int renderer);

    abstract public boolean isSupported(int renderer, int group);
}
