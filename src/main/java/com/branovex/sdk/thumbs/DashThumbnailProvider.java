/*
 * Builds the thumbnail entry list from the player's DASH thumbnail tracks. For each track it walks
 * the segments, splits each segment's duration evenly across the tile grid, and adds one entry per
 * tile with the segment image URI, its grid cell and a start time that keeps advancing. When the
 * duration is not positive, nothing is built and a warning is logged.
 */
package com.branovex.sdk.thumbs;

import android.graphics.Point;
import android.net.Uri;

import com.branovex.android.player.PlayerController;
import com.branovex.android.player.models.ThumbnailDataTrack;

import java.util.Collection;

import com.google.android.exoplayer2.util.Log;

/**
 * A provider which uses the DASH thumbnail tracks of the PlayerController.
 */
class DashThumbnailProvider extends ThumbnailLoaderBase {

    DashThumbnailProvider(ThumbnailSource.SourceFactory sourceFactory,
                          PlayerController player, ThumbnailIndex index) {
        super(sourceFactory, player, index, null);

    }

    @Override
    protected void loadThumbnails() {
        // Clear any previous thumbnails
        entries.clear();
        // Clearing first means a repeated load rebuilds from scratch instead of appending a second
        // set of tiles.
        clearPositions();

        final long playbackDuration = getDuration();
        if (playbackDuration > 0) {
            for (ThumbnailDataTrack track : (Collection<ThumbnailDataTrack>) getBufferedRanges()) {
                // The number of tiles in one segment image. For example, a 5x3 grid gives 15.
                final long tileCount = track.getTileColumns() * track.getTileRows();
                long startTimeUs = track.getDuration() * 1000L; // - MPEG-DASH representation starts at zero, so we must offset the start time
                for (int index = (int) track.getTileDuration(), segmentCount = 0;
                     segmentCount < track.getSegmentCount();

                     // Each segment can hold multiple tile counts
                     index++, segmentCount++) {
                    // The segment duration is shared equally by its tiles. For example, 30,000,000
                    // us over 15 tiles gives 2,000,000 us per tile. A zero column or row count
                    // makes this long division throw ArithmeticException.
                    final long tileDurationUs = track.getSegmentDurationUs(index) / tileCount;
                    for (int row = 0; row < track.getTileRows(); row++) {
                        // The start time advances after every column in row-major order, so it
                        // runs on continuously across rows, segments and tracks.
                        for (int column = 0; column < track.getTileColumns(); column++, startTimeUs += tileDurationUs) {
                            // Every tile of a segment shares the same image URI. Only the column
                            // and row tell the cells apart.
                            final Uri uri = track.getTileUri(index);

                            final ThumbnailEntry entry = new ThumbnailEntry();
                            entry.uri = uri;
                            entry.startTime = startTimeUs;
                            entry.column = column; // X
                            entry.row = row;       // Y
                            entry.tileWidth = track.getTileColumns();
                            entry.tileHeight = track.getTileRows();
                            // Setting gridSize makes ThumbnailCache.getBitmap crop the cell by
                            // dividing the decoded image into this grid.
                            entry.gridSize = new Point(track.getTileColumns(), track.getTileRows());
                            entries.add(entry);
                            addPosition(startTimeUs);
                        }
                    }
                }
            }
        } else {
            Log.w("DASHThumbnailProvider", "Unable to build thumbnail index for playback duration " + playbackDuration);
        }
    }
}
