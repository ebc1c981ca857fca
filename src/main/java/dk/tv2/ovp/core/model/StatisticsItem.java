/*
 * Immutable, Java-serializable record of one statistics entry, with all ten values kept as plain
 * strings.
 */
package dk.tv2.ovp.core.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StatisticsItem implements Serializable {

    public final String id;
    public final String userId;
    public final String ip;
    /**
     * Gson reads and writes this as "referenceId", and the series guid below as
     * "seriesReferenceId", so renaming either Java field leaves the JSON keys unchanged.
     */
    @SerializedName("referenceId")
    public final String itemGuid;
    @SerializedName("seriesReferenceId")
    public final String seriesItemGuid;
    public final String applicationCode;
    public final String deviceUid;
    public final String deviceName;
    public final String deviceType;
    /**
     * Kept as a raw string; nothing here parses or checks it as a date.
     */
    public final String created;

    public StatisticsItem(String id, String userId, String ip, String itemGuid, String seriesItemGuid, String applicationCode, String deviceUid, String deviceName, String deviceType, String created) {
        this.id = id;
        this.userId = userId;
        this.ip = ip;
        this.itemGuid = itemGuid;
        this.seriesItemGuid = seriesItemGuid;
        this.applicationCode = applicationCode;
        this.deviceUid = deviceUid;
        this.deviceName = deviceName;
        this.deviceType = deviceType;
        this.created = created;
    }
}
