/*
 * Caches decoded subtitle images by id or URI and draws them onto the subtitle canvas. Embedded
 * images are stored at once from base64 or binary data. A URI that is not cached yet starts an
 * ImageDownloadTask and is recorded in pendingDownloadURLs, so it is not requested twice, and
 * addImage later stores the result and clears that mark. Drawing does nothing until setCanvas has
 * supplied a canvas and the image is in the pool, and access to the pool map is synchronized on
 * this.
 */
package com.branovex.sdk.base.subtitles;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.google.android.exoplayer2.util.Log;

public class ImagePool {

    private static final String TAG = "ImagePool";

    private static final int IMAGE_POOL_SIZE = 10;

    private Canvas subtitlesCanvas;

    private static final Paint IMAGE_PAINT = new Paint();

    /**
     * URIs whose download has started but whose image has not yet reached addImage.
     */
    ConcurrentHashMap<String, String> pendingDownloadURLs = new ConcurrentHashMap<>();

    /**
     * The map keeps insertion order, so once an eleventh entry is put, the entry inserted earliest
     * is dropped whether or not it was used recently.
     */
    private final Map<String, ImageEntry> imagePool = new LinkedHashMap<String, ImageEntry>(IMAGE_POOL_SIZE) {
        @Override
        protected boolean removeEldestEntry(Map.Entry eldest) {
            return size() > IMAGE_POOL_SIZE;
        }
    };


    void setCanvas(Canvas subtitlesCanvas) {
        this.subtitlesCanvas = subtitlesCanvas;
    }

    private boolean addImageFromURI(String uri) {
        synchronized (this) {
            // When the URI is already cached or already downloading nothing is started, and the
            // caller still gets true, as for a new request.
            if (pendingDownloadURLs.containsKey(uri) || imagePool.containsKey(uri)) {
                return true;
            }
        }
        pendingDownloadURLs.put(uri, uri);
        synchronized (this) {
            new ImageDownloadTask(this).execute(uri);
        }

        return true;
    }

    private void drawImageFromId(String id, int left, int top, int right, int bottom) {
        ImageEntry entry;
        synchronized (this) {
            entry = imagePool.get(id);
        }
        if (entry != null) {
            renderImage(left, top, right, bottom, entry);
        }
    }

    private void drawImageFromURI(String uri, int left, int top, int right, int bottom) {
        ImageEntry entry;
        synchronized (this) {
            entry = imagePool.get(uri);
        }
        if (entry != null) {
            renderImage(left, top, right, bottom, entry);
        }
    }

    private void renderImage(int left, int top, int right, int bottom, ImageEntry entry) {
        if (null != subtitlesCanvas && entry != null && entry.getBitmap() != null) {
            // The whole bitmap is scaled into the target rectangle, so the drawn size follows the
            // given bounds, not the bitmap size.
            Rect source = new Rect(0, 0, entry.getBitmap().getWidth(), entry.getBitmap().getHeight());
            Rect target = new Rect(left, top, right, bottom);
            subtitlesCanvas.drawBitmap(entry.getBitmap(), source, target, IMAGE_PAINT);
        }
    }

    private Point storeImage(String id, ImageEntry entry) {
        ImageEntry existingEntry = null;
        synchronized (this) {
            existingEntry = imagePool.get(id);
        }

        // The entry is replaced only when it differs from the cached one; either way the caller
        // gets the bitmap size, or null when there is no bitmap or storing failed.
        if (existingEntry == null || !existingEntry.equals(entry)) {
            try {
                addImage(id, entry);
                if (entry.getBitmap() != null) {
                    return new Point(entry.getBitmap().getWidth(), entry.getBitmap().getHeight());
                }
            } catch (Exception ex) {
                Log.d(TAG, "Error while decoding embedded image " + id + ": " + ex.getMessage(), ex);
            }
        } else if (existingEntry != null && existingEntry.getBitmap() != null) {
            return new Point(existingEntry.getBitmap().getWidth(), existingEntry.getBitmap().getHeight());
        }
        return null;
    }

    private Point storeImageFromBase64Data(String id, String base64Data) {
        return storeImage(id, new ImageEntry(base64Data));
    }

    private Point storeImageFromBinaryData(String id, byte[] binaryData) {
        return storeImage(id, new ImageEntry(binaryData));
    }

    private Point storeImageFromURI(String uri) {
        ImageEntry entry = null;
        synchronized (this) {
            entry = imagePool.get(uri);
        }
        // On the first call for a URI this starts a download and returns null; the size is
        // returned only after addImage has stored the downloaded entry.
        if (entry == null) {
            addImageFromURI(uri);
        } else {
            Bitmap bitmap = entry.getBitmap();
            if (bitmap != null) {
                return new Point(bitmap.getWidth(), bitmap.getHeight());
            }
        }
        return null;
    }

    void addImage(String id, ImageEntry entry) {
        // Clearing the pending mark lets the URI be requested again if its entry is later evicted.
        pendingDownloadURLs.remove(id);
        synchronized (this) {
            imagePool.put(id, entry);
        }
    }

    void clear() {
        synchronized (this) {
            // Only the cached images are dropped; pendingDownloadURLs is left as it is.
            imagePool.clear();
        }
    }
}
