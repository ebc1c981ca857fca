package com.branovex.sdk.thumbs;

import datasource.ChunkSource;
import datasource.ChunkSourceInputStream;
import datasource.DataSpecRequest;

import android.net.Uri;

import java.io.InputStream;

import util.IoUtils;

/**
 * Data source based thumbnail provider
 */
public class DataSourceThumbnailLoader implements ThumbnailSource {

    private final ChunkSource dataSource;

    /**
     * Streams every URI directly from the chunk source, with no caching. It always reports ready,
     * and close2 does nothing.
     */
    public DataSourceThumbnailLoader(ChunkSource dataSource) {
        this.dataSource = dataSource;
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public void close2() {

    }

    @Override
    public byte[] readBytes(Uri uri) {
        return IoUtils.readFully(openStream(uri));
    }

    @Override
    public InputStream openStream(Uri uri) {
        // Each call opens a fresh stream for the whole URI.
        return new ChunkSourceInputStream(dataSource, new DataSpecRequest(uri));
    }
}
