/*
 * Immutable, Java-serializable channel record holding a guid, a title and a Station reference.
 */
package dk.tv2.ovp.core.model.graphql.entity;

import java.io.Serializable;

public class Channel implements Serializable {

    public final String guid;
    public final Station station;
    public final String title;

    public Channel(String guid, Station station, String title) {
        this.guid = guid;
        this.station = station;
        this.title = title;
    }
}
