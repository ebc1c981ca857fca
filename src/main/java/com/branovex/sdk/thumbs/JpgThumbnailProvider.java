package com.branovex.sdk.thumbs;

import android.graphics.Point;
import android.net.Uri;

import com.branovex.android.player.PlayerController;

import java.util.concurrent.TimeUnit;

import com.google.android.exoplayer2.util.Log;

/**
 * A thumbnail provider which uses one or multiple tiled image (such as jpg) URLs
 * built from a URL template.
 * <p/>
 * Every occurrence of $index$ in the template is replaced by the image number, starting at 1.
 * <p/>
 * It is expected that all tiles have the same grid size per image and time duration.
 */
public class JpgThumbnailProvider extends ThumbnailLoaderBase {
    private final String urlTemplate;
    private final long intervalSeconds;
    private final Point gridSize;

    /**
     * @param urlTemplate    the URL template or single URL, see class javadoc.
     * @param intervalSeconds the interval of a single tile in milliseconds, a negative value is not valid.
     * @param gridSize       the grid size, zero values are not valid
     */
    public JpgThumbnailProvider(ThumbnailSource.SourceFactory sourceFactory, PlayerController player, ThumbnailIndex thumbnailIndex, String urlTemplate, long intervalSeconds, Point gridSize) {
        super(sourceFactory, player, thumbnailIndex, null);
        this.gridSize = gridSize;
        this.intervalSeconds = intervalSeconds;
        this.urlTemplate = urlTemplate;
    }

    /**
     * Returns the 1-based image number for a time. With a 5×4 grid and intervalSeconds 2000, one
     * image spans 40,000 ms, so 95,000,000 µs (95,000 ms) gives floor(2.375)+1 = 3.
     */
    private int indexForTime(long timeMicroseconds) {
        long timeMilliseconds = TimeUnit.MILLISECONDS.convert(timeMicroseconds, TimeUnit.MICROSECONDS);
        double groupTimeMillis = (gridSize.x * gridSize.y) * intervalSeconds;
        double groupCount = Math.floor(timeMilliseconds / groupTimeMillis);
        return 1 + (int) groupCount;
    }

    @Override
    protected void loadThumbnails() {
        // Clear any previous thumbnails
        entries.clear();

        final long playbackDuration = getDuration();
        if (playbackDuration > 0) {
            // The image that contains the end of playback is included, so this is the number of
            // images to enumerate.
            final int images = indexForTime(playbackDuration);
            int imageIndex = 0;
            for (int currentImage = 1; currentImage <= images; currentImage++) {
                for (int row = 0; row < gridSize.y; row++) {
                    for (int column = 0; column < gridSize.x; column++, imageIndex ++) {
                        // imageIndex counts tiles across all images. With intervalSeconds 2000,
                        // tile 7 starts at 14,000,000 µs.
                        final long startTimeUs = intervalSeconds * 1000L * imageIndex;
                        // The dollar signs are escaped for the regex. The replacement is only
                        // digits, so no group references apply.
                        final Uri uri = Uri.parse(urlTemplate.replaceAll("\\$index\\$", Integer.toString(currentImage)));

                        final ThumbnailEntry entry = new ThumbnailEntry();
                        entry.uri = uri;
                        entry.startTime = startTimeUs;
                        entry.column = column; // X
                        entry.row = row;       // Y
                        entry.tileWidth = gridSize.x;
                        entry.tileHeight = gridSize.y;
                        // Every entry shares this same Point instance.
                        entry.gridSize = gridSize;
                        entries.add(entry);
                    }
                }
            }
        } else {
            Log.w("JpgThumbnailProvider", "Unable to build thumbnail index for playback duration " + playbackDuration);
        }
    }
}
