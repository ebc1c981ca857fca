/*
 * Serves the bytes of one entry inside a local zip archive to an ExoPlayer pipeline through the
 * DataSource interface. open resolves the URI into an archive path and entry name with
 * LocalPathResolver, borrows the archive from a static reference-counted table, skips to the
 * requested position and works out how many bytes may be read. read then hands out at most that
 * many, and close returns the stream and the archive reference. Listeners hear a start, each
 * transfer and an end, in that order.
 */
package com.branovex.android.downloader;

import util.IoUtils;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.TransferListener;

import android.net.Uri;
import android.util.Pair;

import download.LocalPathResolver;

import java.io.EOFException;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipDataSource implements DataSource {
    // Zip files shared between sources, reference counted by file path
    private static final Map<String, ZipFileHolder> openZipFiles = new HashMap();
    private long bytesRemaining;
    private final List<TransferListener> listeners;
    private boolean opened;
    private String filePath;
    private DataSpec dataSpec;
    private Uri uri;
    private final boolean sharedSource;
    private InputStream inputStream;


    public ZipDataSource(TransferListener listener) {
        this.listeners = new ArrayList();
        this.sharedSource = false;
        if(listener != null) {
            this.listeners.add(listener);
        }

    }

    /**
     * Drops one reference to the archive at filePath and closes it when the count reaches 0. A
     * path that is null or not in the table is a no-op, which lets close and a failed open call
     * this before any archive was acquired.
     */
    private static void releaseZipFile(String filePath) {
        synchronized(openZipFiles) {
            ZipFileHolder holder = openZipFiles.get(filePath);
            if(holder != null) {
                --holder.refCount;
                if(holder.refCount <= 0) {
                    try {
                        holder.zipFile.close();
                    } catch (IOException ignored) {
                        // The file is dropped either way
                    }

                    openZipFiles.remove(filePath);
                }
            }
        }
    }

    /**
     * The first caller for a path opens the archive and stores it with one reference; later
     * callers reuse that ZipFile and add one. If opening throws, nothing is stored. This and
     * releaseZipFile both hold the table's lock, so counts stay in step across threads.
     */
    private static ZipFile acquireZipFile(String filePath) throws IOException {
        synchronized(openZipFiles) {
            ZipFileHolder holder = (ZipFileHolder)openZipFiles.get(filePath);
            if(holder == null) {
                holder = new ZipFileHolder(new ZipFile(filePath));
                openZipFiles.put(filePath, holder);
            } else {
                ++holder.refCount;
            }

            return holder.zipFile;
        }
    }

    private void skipFully(DataSpec dataSpec) throws IOException {
        long skipped;
        // InputStream.skip may skip fewer bytes than asked, so this loops until the whole position
        // is consumed; a skip of 0 is taken as unable to go further and fails instead of spinning.
        for(long toSkip = dataSpec.position; toSkip > 0L; toSkip -= skipped) {
            skipped = this.inputStream.skip(toSkip);
            if(skipped == 0L && toSkip > 0L) {
                throw new IOException("Unable to seek to position in " + this.uri);
            }
        }

    }

    /**
     * A local file has no HTTP status or headers, so this answers -1 and getResponseHeaders an
     * empty map.
     */
    public int getResponseCode() {
        return -1;
    }

    public void close() throws ZipDataSourceException {
        this.uri = null;

        try {
            if(this.inputStream != null) {
                this.inputStream.close();
            }

            releaseZipFile(this.filePath);
        } catch (IOException e) {
            throw new ZipDataSourceException(e);
        } finally {
            this.filePath = null;
            this.inputStream = null;
            // onTransferEnd fires only when open succeeded, so listeners never see an end without
            // a matching start.
            if(this.opened) {
                this.opened = false;
                for(TransferListener listener : this.listeners) {
                    listener.onTransferEnd(this, this.dataSpec, false);
                }
            }
        }

        this.dataSpec = null;
    }

    public int read(byte[] target, int offset, int length) throws ZipDataSourceException {
        if(this.bytesRemaining == 0L) {
            return -1;
        } else {
            try {
                // The request is clamped to what is left: with 100 bytes remaining and length
                // 4096, at most 100 are read. A stream result of -1 is passed through without
                // touching the count.
                int bytesRead = this.inputStream.read(target, offset, (int)Math.min(this.bytesRemaining, length));
                if(bytesRead > 0) {
                    this.bytesRemaining -= bytesRead;
                    for(TransferListener listener : this.listeners) {
                        listener.onBytesTransferred(this, this.dataSpec, false, bytesRead);
                    }
                }

                return bytesRead;
            } catch (IOException e) {
                throw new ZipDataSourceException(e);
            }
        }
    }

    public long open(DataSpec dataSpec) throws ZipDataSourceException {
        this.dataSpec = dataSpec;

        try {
            this.uri = dataSpec.uri;
            Pair location = LocalPathResolver.resolveLocalPath(this.uri);
            if(location == null) {
                throw new FileNotFoundException("Zip file " + this.uri + " not found!");
            }

            this.filePath = (String)location.first;
            ZipFile zipFile = acquireZipFile(this.filePath);
            ZipEntry entry = zipFile.getEntry((String)location.second);
            if(entry == null) {
                throw new FileNotFoundException("Entry " + (String)location.second + " not found in " + this.uri.getPath());
            }

            this.inputStream = zipFile.getInputStream(entry);
            this.skipFully(dataSpec);
            // A length of -1 means read to the end of the entry: an entry of 1000 bytes at
            // position 200 gives 800. A negative result, as when ZipEntry.getSize reports -1 for
            // an unknown size, fails with EOFException.
            this.bytesRemaining = dataSpec.length == -1L?entry.getSize() - dataSpec.position:dataSpec.length;
            if(this.bytesRemaining < 0L) {
                throw new EOFException();
            }
        } catch (IOException e) {
            // Undoes whatever was acquired before the failure; opened stays false, so this call
            // sends no start or end events.
            IoUtils.closeQuietly(this.inputStream);
            this.inputStream = null;
            releaseZipFile(this.filePath);
            this.filePath = null;
            throw new ZipDataSourceException(e);
        }

        this.opened = true;
        for(TransferListener listener : this.listeners) {
            listener.onTransferStart(this, dataSpec, false);
        }

        return this.bytesRemaining;
    }

    public void addTransferListener(TransferListener listener) {
        if(listener != null) {
            this.listeners.add(listener);
        }
    }

    public Map<String, List<String>> getResponseHeaders() {
        return Collections.emptyMap();
    }

    public Uri getUri() {
        return this.uri;
    }

    public static class ZipDataSourceException extends IOException {
        public ZipDataSourceException(IOException e) {
            super(e);
        }
    }

    private static class ZipFileHolder {
        ZipFile zipFile;
        int refCount;

        public ZipFileHolder(ZipFile zipFile) {
            this.zipFile = zipFile;
            this.refCount = 1;
        }
    }
}
