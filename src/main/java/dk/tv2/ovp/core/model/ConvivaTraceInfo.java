/*
 * Immutable, Java-serializable pair of trace identifiers; Gson maps convivaId to and from the JSON
 * key "conviva-id", while externalId keeps its own name.
 */
package dk.tv2.ovp.core.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ConvivaTraceInfo implements Serializable {
    @SerializedName("conviva-id")
    public final String convivaId;
    public final String externalId;

    public ConvivaTraceInfo(String convivaId, String externalId) {
        this.convivaId = convivaId;
        this.externalId = externalId;
    }
}
