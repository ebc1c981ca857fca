package io.http;

/*
 * Interface that can report its connectivity state
 */
public interface Connectable {

    /*
     * Is this data source connected to a resource?
     */
    boolean isConnected();
}
