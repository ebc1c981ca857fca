package io.datasource;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

/**
 * Generic abstraction for reading a stream of bytes.
 */
public interface StreamSource extends Closeable {

    /*
     * Has this data source been opened?
     */
    boolean isOpen();

    /**
     * Returns the url of the stream.
     */
    String getUrl();

    /**
     * Returns the content type of the stream.
     */
    String getContentType();

    /*
     * Opens the stream
     */
    InputStream openStream() throws IOException;
}
