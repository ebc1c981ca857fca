package com.branovex.sdk.thumbs;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSourceInputStream;
import com.google.android.exoplayer2.upstream.DataSpec;

import android.net.Uri;

import java.io.InputStream;

import util.IoUtils;

/**
 * Data source based thumbnail provider
 */
public class DataSourceThumbnailLoader implements ThumbnailSource {

    private final DataSource dataSource;

    /**
     * Streams every URI directly from the chunk source, with no caching. It always reports ready,
     * and close does nothing.
     */
    public DataSourceThumbnailLoader(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public void close() {

    }

    @Override
    public byte[] readBytes(Uri uri) {
        return IoUtils.readFully(openStream(uri));
    }

    @Override
    public InputStream openStream(Uri uri) {
        // Each call opens a fresh stream for the whole URI.
        return new DataSourceInputStream(dataSource, new DataSpec(uri));
    }
}
