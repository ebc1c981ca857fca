/*
 * Downloads one image from a URL on a background thread and, back on the main thread, hands the
 * decoded bitmap to the shared ImagePool. doInBackground delegates to loadImage, which stores the
 * URL and any exception in fields. onPostExecute then calls addToPool, which reads those fields,
 * so both steps must run on the same task instance in that order. When an exception was stored or
 * the bitmap is null, the URL is removed from the pool's pending set and a log entry is written
 * instead.
 */
package com.branovex.sdk.base.subtitles;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.google.android.exoplayer2.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

class ImageDownloadTask extends AsyncTask<String, Void, Bitmap> {
    private String url;
    private Exception loadError;
    private ImagePool imagePool;

    ImageDownloadTask(ImagePool imagePool) {
        this.imagePool = imagePool;
    }

    private Bitmap downloadBitmap(String urlString) throws IOException {
        URL url = new URL(urlString);
        try (InputStream in = url.openConnection().getInputStream()) {
            // BitmapFactory.decodeStream returns null rather than throwing when the bytes cannot
            // be decoded, so addToPool checks the bitmap separately from loadError.
            return BitmapFactory.decodeStream(in);
        }
    }
    protected Bitmap loadImage(String ... params) {
        try {
            this.url = params[0];
            return downloadBitmap(url);
        } catch(Exception e) {
            this.loadError = e;
            return null;
        }
    }
    protected void addToPool(Bitmap bitmap) {
        if (this.loadError == null) {
            if (bitmap != null) {
                this.imagePool.addImage(this.url, new ImageEntry(bitmap));
            } else {
                this.imagePool.pendingDownloadURLs.remove(this.url);
                Log.w("ImageDownloadTask", "Unable to add subtitle image to pool: " + this.url);
            }
        } else {
            this.imagePool.pendingDownloadURLs.remove(this.url);
            Log.e("ImageDownloadTask", "Unable to load subtitle image from '" + this.url + "': " + this.loadError.getMessage(), this.loadError);
        }
    }

    @Override
    protected Bitmap doInBackground(String ... params) {
        return loadImage(params);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        addToPool(bitmap);
    }
}
