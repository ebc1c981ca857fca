/*
 * Wraps an already-built thumbnail entry as a load task. createEntry returns that entry and
 * ignores the given list; the position hook returns -1 and the finish hook does nothing.
 */
package com.branovex.sdk.thumbs;

class EntryLoad extends ThumbnailFuture {

    private final ThumbnailEntry entry;

    EntryLoad(ThumbnailEntry entry) {
        this.entry = entry;
    }

    @Override
    protected long getPositionUs() {
        // Unused
        return -1;
    }

    @Override
    void finishLoad(boolean found) {
        // Unused
    }

    @Override
    protected ThumbnailEntry createEntry(EntryList entryList) {
        return entry;
    }

    @Override
    public String toString() {
        return "ThumbnailEntryLoad{" +
                "entry=" + entry +
                '}';
    }
}
