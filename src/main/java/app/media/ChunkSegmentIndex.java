/*
 * Exposes a parsed Chunk's parallel arrays as a SegmentIndex whose segment numbers are array
 * indices from 0, with times shifted by startTimeUs.
 */
package app.media;

import app.manifest.SegmentReference;
import app.extractor.Chunk;

public final class ChunkSegmentIndex implements SegmentIndex {
    private final Chunk chunk;
    private final long startTimeUs;

    public ChunkSegmentIndex(Chunk chunk, long startTimeUs) {
        this.chunk = chunk;
        this.startTimeUs = startTimeUs;
    }

    @Override
    public long getTimeUs(long segmentIndex) {
        // Times become relative: a chunk time of 5000000 with startTimeUs 1000000 gives 4000000.
        return chunk.timesUs[(int) segmentIndex] - startTimeUs;
    }

    @Override
    public long getDurationUs(long segmentIndex, long periodDurationUs) {
        return chunk.durationsUs[(int) segmentIndex];
    }

    /**
     * The long index is cast to int; the reference's first constructor argument is null, followed
     * by the entry's byte offset and size.
     */
    @Override
    public SegmentReference getSegmentRef(long segmentIndex) {
        int index = (int) segmentIndex;
        return new SegmentReference(
                null,
                chunk.offsets[index],
                chunk.sizes[index]
        );
    }

    @Override
    public long getSegmentNumber(long timeUs, long periodDurationUs) {
        // Adds startTimeUs back before the lookup, undoing the shift in getTimeUs.
        return chunk.getChunkIndex(timeUs + startTimeUs);
    }

    @Override
    public long getFirstSegmentNum() {
        return 0;
    }

    @Override
    public boolean isExplicit() {
        return true;
    }

    @Override
    public int getSegmentCountAt(long periodDurationUs) {
        // The count is chunk.length whatever the period duration.
        return chunk.length;
    }
}
