/*
 * Segment lookup contract: a number maps to a start time, duration and byte reference, and a time
 * maps back to a number.
 */
package app.media;

import app.manifest.SegmentReference;

public interface SegmentIndex {
    long getFirstSegmentNum();

    long getTimeUs(long segmentIndex);

    long getDurationUs(long segmentIndex, long periodDurationUs);

    SegmentReference getSegmentRef(long segmentIndex);

    long getSegmentNumber(long timeUs, long periodDurationUs);

    boolean isExplicit();

    int getSegmentCountAt(long periodDurationUs);
}
