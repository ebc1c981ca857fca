/*
 * Carries one recommendation result: a userId, int algorithmId and calculationDay values, and a
 * list of item id strings. All of them are final, and the object is serializable.
 */
package dk.tv2.ovp.core.model.recommendation;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Recommendation implements Serializable {
    public final String userId;
    public final int algorithmId;
    public final int calculationDay;

    /**
     * Gson reads and writes this field under the JSON name recommendationIds, so renaming guids in
     * Java leaves the JSON name unchanged. The list itself is stored without a copy.
     */
    @SerializedName("recommendationIds")
    public final List<String> guids;

    public Recommendation(String userId,
                          int algorithmId,
                          int calculationDay,
                          List<String> guids) {
        this.userId = userId;
        this.algorithmId = algorithmId;
        this.calculationDay = calculationDay;
        this.guids = guids;
    }
}
