package com.branovex.sdk.thumbs;

import android.graphics.Point;
import android.net.Uri;

/**
 * Ordered by startTime only. Entries with equal start times compare as equal, so binary searches
 * cannot tell them apart.
 */
class ThumbnailEntry implements Comparable<ThumbnailEntry> {

    /** The image URI */
    Uri uri;

    /** In microseconds */
    long startTime;

    /**
     * Optional gridSize of the image (e.g. 5x3).
     * If a grid size is set then a specific grid image can be extracted
     * from the thumbnail image.
     */
    Point gridSize;

    /**
     * Optional grid position, -1 if not set
     */
    int column = -1;
    int row = -1;

    /**
     * Set when the grid position is set
     */
    int tileWidth = -1, tileHeight = -1;

    private boolean loaded;

    public int compareByStart(ThumbnailEntry thumbnailEntry) {
        return Long.compare(startTime, thumbnailEntry.startTime);
    }

    @Override
    public int compareTo(ThumbnailEntry o) {
        return compareByStart(o);
    }

    /**
     * Synchronized, so a flag set on one thread is seen by other threads.
     */
    synchronized boolean isLoaded() {
        return loaded;
    }

    synchronized void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }
}
