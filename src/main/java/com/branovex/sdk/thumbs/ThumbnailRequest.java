/*
 * Concrete thumbnail load for one playback position. Its entry is resolved as the index entry
 * nearest positionUs for the given image index within toleranceUs. That entry is kept for
 * getEntry, and completion is reported to a LoadedListener when the load thread calls finishLoad.
 */
package com.branovex.sdk.thumbs;

class ThumbnailRequest extends ThumbnailFuture {
    final ThumbnailProvider.ThumbnailCallback callback;
    final long positionUs;
    final int thumbnailIndex;
    private final LoadedListener loadedListener;
    private final long toleranceUs;
    private ThumbnailEntry resolvedEntry;

    ThumbnailRequest(
            long positionUs,
            ThumbnailProvider.ThumbnailCallback callback,
            int thumbnailIndex,
            LoadedListener listener,
            long toleranceUs
    ) {
        super();
        this.positionUs = positionUs;
        this.callback = callback;
        this.thumbnailIndex = thumbnailIndex;
        loadedListener = listener;
        this.toleranceUs = toleranceUs;
    }

    @Override
    protected long getPositionUs() {
        return positionUs;
    }

    @Override
    void finishLoad(boolean loaded) {
        // Called from the load thread's finally block, so the listener runs on that thread even
        // after a failed load.
        loadedListener.onLoaded(this, loaded);
    }

    @Override
    protected ThumbnailEntry createEntry(EntryList list) {
        resolvedEntry = list.findNearest(positionUs, thumbnailIndex, false, toleranceUs);
        return resolvedEntry;
    }

    /**
     * Null until the load thread has resolved the entry, and also when no entry was found within
     * the tolerance.
     */
    public ThumbnailEntry getEntry() {
        return resolvedEntry;
    }

    @Override
    public String toString() {
        return "ThumbnailRequest{" +
                "positionUs=" + positionUs +
                ", callback=" + callback +
                ", thumbnailIndex=" + thumbnailIndex +
                ", loadedListener=" + loadedListener +
                '}';
    }

    interface LoadedListener {
        void onLoaded(ThumbnailRequest request, boolean loaded);
    }
}
