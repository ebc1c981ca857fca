/*
 * Immutable, Java-serializable wrapper holding only a channel guid.
 */
package dk.tv2.ovp.core.model.graphql.entity;

import java.io.Serializable;

public class OriginChannel implements Serializable {

    public final String guid;

    public OriginChannel(String guid) {
        this.guid = guid;
    }
}
