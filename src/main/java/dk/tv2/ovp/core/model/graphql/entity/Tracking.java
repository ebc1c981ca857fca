/*
 * Immutable, Java-serializable container of three tracking payloads, one per nested class; each
 * nested class is also Serializable so the whole object can be serialized.
 */
package dk.tv2.ovp.core.model.graphql.entity;

import java.io.Serializable;

public class Tracking implements Serializable {
    public final Adobe adobe;
    public final Conviva conviva;
    public final Gallup gallup;

    /**
     * No argument is checked, so any of the three payloads may be stored as null.
     */
    public Tracking(Adobe adobe, Conviva conviva, Gallup gallup) {
        this.adobe = adobe;
        this.conviva = conviva;
        this.gallup = gallup;
    }

    /**
     * Structured metadata of seven strings, including labels and category, all stored exactly as
     * given.
     */
    public static class Adobe implements Serializable {
        public final String id;
        public final String title;
        public final String programTitle;
        public final String seriesTitle;
        public final String type;
        public final String labels;
        public final String category;

        public Adobe(String id, String title, String programTitle, String seriesTitle, String type, String labels, String category) {
            this.id = id;
            this.title = title;
            this.programTitle = programTitle;
            this.seriesTitle = seriesTitle;
            this.type = type;
            this.labels = labels;
            this.category = category;
        }
    }

    /**
     * Conviva and Gallup each hold one opaque tracking string and have identical shape, but remain
     * separate types.
     */
    public static class Conviva implements Serializable {
        public final String trackingString;

        public Conviva(String trackingString) {
            this.trackingString = trackingString;
        }
    }

    public static class Gallup implements Serializable {
        public final String trackingString;

        public Gallup(String trackingString) {
            this.trackingString = trackingString;
        }
    }

}
