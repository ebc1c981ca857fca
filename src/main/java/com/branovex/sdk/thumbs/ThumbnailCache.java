/*
 * Holds downloaded thumbnail image bytes keyed by URI and turns them into per-tile bitmaps. load
 * passes a task the source and storeEntry as its callback, which records the bytes and marks the
 * entry loaded. getBitmap then decodes the bytes for the entry's URI and crops out the tile. Only
 * the most recently decoded bitmap is kept, so tiles cut from the same image are decoded once. The
 * byte map and the last-bitmap pair are guarded by separate locks.
 */
package com.branovex.sdk.thumbs;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;

class ThumbnailCache {

    /** The loaded entry bytes by URI */
    private final Map entries = new HashMap();

    /** Lock */
    private final Object lock = new Object();

    // The last decoded bitmap and the URI it was decoded from
    private Uri lastUri;
    private Bitmap lastBitmap;

    private void storeEntry(byte[] bytes, ThumbnailEntry entry) {
        if (bytes != null) {
            synchronized (entries) {
                entries.put(entry.uri, bytes);
            }
        }
        // The entry is marked loaded even when bytes is null, so EntryList.findNearest accepts it,
        // but getBitmap then returns null for it.
        entry.setLoaded(true);
    }

    boolean contains(ThumbnailEntry entry) {
        if (entry == null) {
            return false;
        }
        synchronized (entries) {
            return entries.containsKey(entry.uri);
        }
    }

    public boolean remove(ThumbnailEntry entry) {
        synchronized (entries) {
            return entries.remove(entry.uri) != null;
        }
    }

    // Returns the bitmap for a certain entry
    Bitmap getBitmap(ThumbnailEntry entry) {
        if (entry == null) {
            return null;
        }

        boolean cacheHit = false;
        Bitmap bitmap = null;
        synchronized (lock) {
            // The URI and bitmap are read together under one lock, so the hit test and the bitmap
            // used always belong to the same decode.
            cacheHit = lastUri != null && lastUri.equals(entry.uri);
            bitmap = lastBitmap;
        }
        if (!cacheHit) {
            byte[] bytes = null;
            synchronized (entries) {
                bytes = (byte[]) entries.get(entry.uri);
            }
            if (bytes == null) {
                return null;
            }
            synchronized (lock) {
                lastBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                lastUri = entry.uri;
                // Clearing lastUri after a failed decode makes the next call try decoding again
                // instead of reusing a null bitmap.
                if (lastBitmap == null) {
                    lastUri = null;
                    return null;
                }
                bitmap = lastBitmap;
            }
        }

        synchronized (lock) {
            // Extract grid entry manually in case it isn't a continuous bitmap
            Bitmap fullBitmap = bitmap;
            if (entry.gridSize != null) {
                if (entry.gridSize.x > 1 || entry.gridSize.y > 1) {
                    // For example, a 1600x900 image with a 5x3 grid gives 320x300 cells, and
                    // column 2, row 1 is cropped at x=640, y=300.
                    final int segmentWidth = fullBitmap.getWidth() / entry.gridSize.x;
                    final int segmentHeight = fullBitmap.getHeight() / entry.gridSize.y;
                    fullBitmap = Bitmap.createBitmap(fullBitmap, entry.column * segmentWidth, entry.row * segmentHeight, segmentWidth, segmentHeight);
                }
            } else {
                // Without a grid, column and row are pixel offsets and tileWidth/tileHeight are
                // pixel sizes. The default column of -1 returns the whole bitmap.
                if (entry.column >= 0) {
                    fullBitmap = Bitmap.createBitmap(fullBitmap, entry.column, entry.row, entry.tileWidth, entry.tileHeight);
                }
            }
            return fullBitmap;
        }
    }

    /**
     * Loads the thumbnails into this cache.
     */
    public void load(ThumbnailFuture task, ThumbnailSource thumbnailSource) throws InterruptedException, ExecutionException {
        // storeEntry is passed as a method reference, so bytes found by the task go into this
        // cache's map.
        task.load(thumbnailSource, this, this::storeEntry);
    }
}
