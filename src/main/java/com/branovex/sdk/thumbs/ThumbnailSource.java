package com.branovex.sdk.thumbs;

import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * Each ThumbnailLoadThread and each VttThumbnailProvider creates its own instance from a
 * SourceFactory; ThumbnailLoadThread.cancel() closes the thread's instance.
 */
interface ThumbnailSource {
    /**
     * Read the data specified by the URI
     *
     * @param uri The URI to load the data from
     * @return a byte array containing the data from the URI
     * @throws FileNotFoundException thrown if the file can not be found
     */
    byte[] readBytes(Uri uri) throws FileNotFoundException;

    /**
     * Open a stream for the data specified by the URI
     *
     * @param uri The URI to load the data from
     * @return an InputStream for the URI
     * @throws FileNotFoundException thrown if the file can not be found
     */
    InputStream openStream(Uri uri) throws FileNotFoundException;

    /**
     * Check if this {@link ThumbnailSource} is ready to be queried.
     *
     * @return true if the source is ready to serve thumbnails
     */
    boolean isReady();

    /**
     * Close any resources held by this {@link ThumbnailSource}
     */
    void close();

    /**
     * Called once per consumer, so a shared instance would be closed for everyone by a single
     * cancel().
     */
    interface SourceFactory {
        /**
         * Create a new {@link ThumbnailSource}
         *
         * @return a new source ready for use
         */
        ThumbnailSource create();
    }
}
