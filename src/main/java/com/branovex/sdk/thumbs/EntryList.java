package com.branovex.sdk.thumbs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Entries stay sorted by startTime, which binarySearch in add and indexFor depends on.
 */
class EntryList {

    private final List<ThumbnailEntry> entries = new ArrayList<ThumbnailEntry>();

    EntryList() {
    }

    void clear() {
        synchronized (entries) {
            entries.clear();
        }
    }

    /**
     * A shallow copy: entries are shared, so loaded flags set through either list show in both.
     */
    EntryList copy() {
        final EntryList entryList = new EntryList();
        synchronized (entries) {
            entryList.entries.addAll(entries);
        }
        return entryList;
    }

    /**
     * Adds an entry and keeps the list ordered by start time.
     */
    void add(ThumbnailEntry entry) {
        synchronized (entries) {
            // Append directly unless the entry has to be inserted to keep the order
            if (entries.isEmpty() || entries.get(entries.size() - 1).startTime < entry.startTime) {
                entries.add(entry);
            } else {
                // An entry not newer than the last one is inserted at its sorted position. Among
                // equal start times, binarySearch may pick any of them.
                int index = Collections.binarySearch(entries, entry);
                if (index < 0) {
                    index = -index - 1;
                }
                entries.add(index, entry);
            }
        }
    }

    /**
     * Returns the entry at indexFor if it is loaded. Otherwise searches outward for a loaded entry
     * within tolerance. The first entry found beyond tolerance ends the search and returns the
     * unloaded closest entry.
     */
    ThumbnailEntry findNearest(long positionUs, int dir, boolean forceLoad, long tolerance) {
        synchronized (entries) {
            final int index = indexFor(positionUs, dir);
            if (index != -1) {
                final ThumbnailEntry closestEntry = entries.get(index);

                // We have it, return
                if (closestEntry.isLoaded()) {
                    return closestEntry;
                }
                // We don't have it, maybe we can find it further floor/ceil, depending on dir
                // Works pretty much like a zigzag or triangular scheme around the index
                int remaining = 0;
                // LOWER searches only downward and UPPER only upward. The index itself is always
                // checked first.
                final boolean floor = dir == NEAREST || dir == LOWER;
                final boolean ceil = dir == NEAREST || dir == UPPER;
                ThumbnailEntry resultEntry = closestEntry;
                // Enough steps to reach the farther end. With 10 entries and index 3 this is
                // max(7, 3) - 1 = 6, reaching index 9.
                final int maxRemaining = Math.max(entries.size() - index, index) - 1;
                while (remaining <= maxRemaining) {
                    // Go ceiling, remaining is 0 at start, which is neutral
                    int ceilIndex = index + remaining;
                    if (ceilIndex <= entries.size() - 1 && (ceil || remaining == 0)) {
                        ThumbnailEntry entry = entries.get(ceilIndex);
                        // Always break load if too far away, independent of "forceLoad"
                        if (Math.abs(entry.startTime - positionUs) > tolerance) {
                            // Too far away, give up and return the closest entry
                            return closestEntry;
                        } else if ((!forceLoad && tolerance == 0) || entry.isLoaded()) {
                            resultEntry = entry;
                            break;
                        }
                    }

                    // Go floor
                    remaining++;
                    int floorIndex = index - remaining;
                    if (floorIndex >= 0 && floor) {
                        ThumbnailEntry entry = entries.get(floorIndex);
                        // Always break load if too far away, independent of forceLoad.
                        if (Math.abs(entry.startTime - positionUs) > tolerance) {
                            // Too far away, give up and return the closest entry
                            return closestEntry;
                        } else if ((!forceLoad && tolerance == 0) || entry.isLoaded()) {
                            resultEntry = entry;
                            break;
                        }
                    }

                }
                return resultEntry;
            }
            // Reached for an empty list or a position before the first entry, for every dir.
            return null;
        }
    }

    ThumbnailEntry get2(int index) {
        synchronized (entries) {
            return entries.get(index);
        }
    }

    static final int LOWER = 0;
    static final int UPPER = 1;
    static final int NEAREST = 2;

    /**
     * Gets the index of the position which matches position us, or -1 if there is none
     *
     * @param positionUs the position in microseconds
     * @param dir        LOWER = previous, before position, UPPER = next, ahead of position, NEAREST
     * @return the index, or -1 if nothing is found
     */
    int indexFor(long positionUs, int dir) {
        synchronized (entries) {
            ThumbnailEntry targetEntry = new ThumbnailEntry();
            targetEntry.startTime = positionUs;

            int index = Collections.binarySearch(entries, targetEntry);

            if (index != -1) {
                // Converts the insertion point to the last entry starting before positionUs. For
                // starts 0, 10, 20 and position 15 this gives index 1.
                if (index < 0) {
                    index = -index - 2;
                }
                // At or past the last entry, the index is returned for every dir, so UPPER can
                // return an entry before positionUs.
                if (index >= entries.size() - 1) {
                    return index;
                } else if (dir == UPPER) {
                    // An exact match also moves one entry forward for UPPER.
                    index++;
                } else if (dir == NEAREST) {
                    ThumbnailEntry t1 = entries.get(index);
                    ThumbnailEntry t2 = entries.get(index + 1);
                    long t1Diff = Math.abs(t1.startTime - positionUs);
                    long t2Diff = Math.abs(t2.startTime - positionUs);
                    // On a tie the lower entry wins. Position 15 between 10 and 20 stays at 10.
                    if (t1Diff > t2Diff) {
                        index++;
                    }
                }

            }

            return index;
        }
    }


    int size() {
        synchronized (entries) {
            return entries.size();
        }
    }
}
