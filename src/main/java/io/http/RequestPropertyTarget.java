package io.http;

/**
 * Interface for objects that allow to attach request properties.
 */
interface RequestPropertyTarget {
    /**
     * clears all request properties
     */
    void clearRequestProperties();

    /**
     * appends a request property
     * @param name  name of the property
     * @param value value to be set
     */
    void setRequestProperty(String name, String value);
}
