/*
 * Immutable Serializable description of one set of terms. It carries the same term fields as
 * ConsentInfo but is keyed by id and has no accepted, discarded or context data. Type and sub-type
 * stay raw strings and are converted by the getters.
 */
package dk.tv2.ovp.core.model.terms;

import java.io.Serializable;

public class NewTermInfo implements Serializable {
    public final int id;
    public final String conditionType;
    public final String description;
    public final String version;
    public final String validFrom;
    public final String validTo;
    public final String conditionSubType;
    public final String conditionUrl;
    public final String consentText;

    /**
     * Nine positional parameters, eight of them Strings, so a misordered call still compiles.
     * Match the declared order.
     */
    public NewTermInfo(
            int id,
            String conditionType,
            String description,
            String version,
            String validFrom,
            String validTo,
            String conditionSubType,
            String conditionUrl,
            String consentText
    ) {
        this.id = id;
        this.conditionType = conditionType;
        this.description = description;
        this.version = version;
        this.validFrom = validFrom;
        this.validTo = validTo;
        this.conditionSubType = conditionSubType;
        this.conditionUrl = conditionUrl;
        this.consentText = consentText;
    }

    /**
     * Converts on each call. An unmatched or null sub-type yields UNKNOWN_SUB_TYPE rather than an
     * exception.
     */
    public ConditionSubType getConditionSubType() {
        return ConditionSubType.fromValue(conditionSubType);
    }

    /**
     * The same lookup for the type: "privatliv" maps to PRIVACY_POLICY, and anything unmatched
     * maps to UNKNOWN_TYPE.
     */
    public ConditionType getConditionType() {
        return ConditionType.fromValue(conditionType);
    }
}
