/*
 * Entity kinds as sent on the wire; SerializedName lets Gson map JSON strings such as
 * "sportingEvent" to constants, and getValue returns that same string, so both copies must stay in
 * step.
 */
package dk.tv2.ovp.core.model.graphql.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public enum EntityType implements Serializable {
    @SerializedName("movie")MOVIE("movie"),
    @SerializedName("episode")EPISODE("episode"),
    @SerializedName("series")SERIES("series"),
    @SerializedName("sportingEvent")SPORTING_EVENT("sportingEvent"),
    @SerializedName("station")STATION("station");

    private String value;

    EntityType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
