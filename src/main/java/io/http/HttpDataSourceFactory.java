package io.http;

import upstream.ChunkSource;

import java.util.Map;

/**
 * Generic interface for a factory of http data sources.
 */
public interface HttpDataSourceFactory extends ChunkSource.Factory {

    /**
     * Returns a data source for the given track type
     */
    ChunkSource createDataSource(int trackType);

    /**
     * Returns the request properties.
     */
    Map getRequestProperties();

    /**
     * Returns the default request properties.
     */
    Map getDefaultRequestProperties();
}
