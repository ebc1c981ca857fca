package com.branovex.sdk.thumbs;

import android.net.Uri;

import com.branovex.android.PlayerSDK;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import com.google.android.exoplayer2.util.Log;
import util.IoUtils;

/**
 * Serves thumbnail streams from files in a cache directory. On a miss it reads from the delegate
 * and copies the bytes into the cache file as the caller reads them.
 */
public class CachedThumbnailLoader implements ThumbnailSource {

    /** The delegate to use when no cached results are available */
    private final ThumbnailSource delegate;

    /** The cache dir holding all files */
    private final File cacheDir;

    /** The list of cached files */
    private final List cachedFiles = new ArrayList();

    /** Whether the cached files are deleted when the loader is closed */
    private final boolean deleteOnClear;

    public CachedThumbnailLoader(ThumbnailSource delegate, boolean deleteOnClear) {
        // The default cache directory is "thumbnail-cache" under the application cache directory.
        // Only the delegate is checked for null; cacheDir is used as given.
        this(delegate, new File(PlayerSDK.getContext().getCacheDir(), "thumbnail-cache"), deleteOnClear);
    }

    public CachedThumbnailLoader(ThumbnailSource delegate, File cacheDir, boolean deleteOnClear) {
        if (delegate == null) {
            throw new NullPointerException("NULL delegate not permitted");
        }
        this.delegate = delegate;
        this.cacheDir = cacheDir;
        this.deleteOnClear = deleteOnClear;
    }


    /**
     * A missing file is skipped, and delete failures are only logged, never thrown. That way
     * closing keeps deleting the remaining files.
     */
    private static void deleteCacheFile(File file) {
        if (!file.exists()) {
            return;
        }
        try {
            if (!file.delete()) {
                Log.w("CachedThumbnailLoader", "Unable to delete cache file " + file.getAbsolutePath());
            }
        } catch (Exception e) {
            Log.e("CachedThumbnailLoader", "Error while deleting cache file " + file.getAbsolutePath());
        }
    }

    @Override
    public boolean isReady() {
        return delegate.isReady();
    }

    /**
     * The delegate is closed first. Only files handed out by cacheFileFor through this instance
     * are deleted; other files in the directory stay.
     */
    @Override
    public void close() {
        delegate.close();
        if (deleteOnClear) {
            synchronized (cachedFiles) {
                for (Object filePath : cachedFiles) {
                    deleteCacheFile((File) filePath);
                }
            }
        }
    }

    @Override
    public byte[] readBytes(Uri uri) throws FileNotFoundException {
        return IoUtils.readFully(openStream(uri));
    }

    @Override
    public InputStream openStream(Uri uri) throws FileNotFoundException {
        final File cacheFile = cacheFileFor(uri);

        // content doesn't exist?
        if (!cacheFile.exists()) {
            // A miss streams from the delegate through a CacheWritingStream, so the file is
            // written only as far as the caller reads.
            final InputStream inputStream = delegate.openStream(uri);
            return new CacheWritingStream(inputStream, cacheFile);
        } else {
            // A hit is any existing file of that name, read from disk without asking the delegate.
            return new BufferedInputStream(new FileInputStream(cacheFile));
        }
    }

    /**
     * For easier cache cleanup we keep a list of all files in the cache
     */
    private File cacheFileFor(Uri uri) {
        // The same URI string always maps to the same file name, so a file written earlier is
        // found again.
        final String key = md5Key(uri.toString());
        synchronized (cachedFiles) {
            // The directory is created on demand, inside the lock, so two callers do not race on
            // it.
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            final File cacheFile = new File(cacheDir, key);
            // The list keeps each file once, so close deletes each file at most once.
            if (!cachedFiles.contains(cacheFile)) {
                cachedFiles.add(cacheFile);
            }
            return cacheFile;
        }
    }

    /**
     * This class wraps an input stream and copy all written bytes to the output stream,
     * so that the output files content replicates the written byte content from the input stream.
     */
    private static class CacheWritingStream extends InputStream {

        /** Read buffer used for skipping */
        private final byte[] buffer = new byte[4096];

        /** The source stream we read from */
        private final InputStream source;

        /** The cache file used to write the contents */
        private final File cacheFile;

        /** The output stream while writing, created lazily */
        private OutputStream cacheOutput;

        /** Indicates whether we successfully read until EOF */
        private boolean completed;

        @Override
        public int read(byte[] buffer) throws IOException {
            try {
                final int read = source.read(buffer);
                if (read != -1) {
                    getCacheOutput().write(buffer, 0, read);
                } else {
                    completed = true;
                }
                return read;
            } catch (IOException e) {
                throw discardCache(e);
            }
        }

        @Override
        public int read(byte[] buffer, int byteOffset, int byteCount) throws IOException {
            try {
                final int read = source.read(buffer, byteOffset, byteCount);
                if (read != -1) {
                    getCacheOutput().write(buffer, byteOffset, read);
                } else {
                    completed = true;
                }
                return read;
            } catch (IOException e) {
                throw discardCache(e);
            }
        }

        @Override
        public int read() throws IOException {
            try {
                final int read = source.read();
                if (read != -1) {
                    getCacheOutput().write(read);
                } else {
                    completed = true;
                }
                return read;
            } catch (IOException e) {
                throw discardCache(e);
            }
        }

        /**
         * Every byte read from the source is also written to the cache file. The file is kept only
         * when a read reached EOF; an I/O error or an early close deletes it.
         */
        CacheWritingStream(InputStream source, File cacheFile) {
            this.source = source;
            this.cacheFile = cacheFile;
        }

        /**
         * The output is closed before the file is deleted. The exception is returned so callers
         * can write "throw discardCache(e)".
         */
        private IOException discardCache(IOException e) {
            IoUtils.closeQuietly(cacheOutput);
            if (cacheFile.exists()) {
                cacheFile.delete();
            }
            return e;
        }


        @Override
        public void close() throws IOException {
            super.close();
            source.close();
            // The cache output is closed before the incomplete-file check, so the file handle is
            // released before deleting.
            IoUtils.closeQuietly(cacheOutput);
            if (!completed && cacheFile.exists()) {
                deleteCacheFile(cacheFile);
            }
        }

        /**
         * The file is created only on the first data. An empty source leaves no file, so the next
         * open goes to the delegate again.
         */
        OutputStream getCacheOutput() throws FileNotFoundException {
            if (cacheOutput == null) {
                cacheOutput = new BufferedOutputStream(new FileOutputStream(cacheFile));
            }
            return cacheOutput;
        }

        /**
         * We must override default behavior because our whole point is to do writes on reads.
         */
        @Override
        public long skip(long byteCount) throws IOException {
            // Skipped bytes are still copied to the file, so the cache stays a full copy of the
            // source. Each read takes at most 4096 bytes. Fewer than byteCount bytes are returned
            // only at EOF; for example, skipping 10000 of 6000 remaining bytes returns 6000 and
            // marks the stream completed.
            try {
                int read = source.read(buffer, 0, (int)Math.min((long)buffer.length, byteCount));
                long totalSkipped = 0L;

                while(read != -1) {
                    getCacheOutput().write(buffer, 0, read);
                    totalSkipped += read;
                    if(totalSkipped == byteCount) {
                        break;
                    }
                    if(totalSkipped > byteCount) {
                        throw new IOException("Error while skipping data. Was trying to skip " + byteCount + " but skipped " + totalSkipped);
                    }
                    read = source.read(buffer, 0, (int)Math.min((long)buffer.length, byteCount - totalSkipped));
                }
                if(read == -1) {
                    completed = true;
                }
                return totalSkipped;
            } catch (IOException e) {
                throw discardCache(e);
            }
        }
    }

    /***
     * Returns the key to use for storing the content in the cache.
     *
     * Per default an MD5 sum of the input is used.
     */
    protected String md5Key(String input) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset.
            md.update(input.getBytes());
            byte[] digest = md.digest();
            StringBuilder sb = new StringBuilder();
            // Bytes are not zero-padded: 0x0A gives "a" and 0xFF gives "ff". Keys are therefore 16
            // to 32 characters long.
            for (byte b : digest) {
                sb.append(Integer.toHexString(b & 0xFF));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // If MD5 is unavailable, the hex form of String.hashCode is used as the key instead.
            return Integer.toHexString(input.hashCode());
        }
    }
}
