package io.http;

import com.google.android.exoplayer2.upstream.DataSource;

import java.util.Map;

/**
 * Generic interface for a factory of http data sources.
 */
public interface HttpDataSourceFactory extends DataSource.Factory {

    /**
     * Returns a data source for the given track type
     */
    DataSource createDataSource(int trackType);

    /**
     * Returns the request properties.
     */
    Map getRequestProperties();

    /**
     * Returns the default request properties.
     */
    Map getDefaultRequestProperties();
}
