/*
 * Immutable Serializable record that holds the accepted and discarded values for one set of terms
 * alongside the terms' own details. Every field except termsId stays a raw string, dates included.
 * The two getters turn the type and sub-type strings into enums on each call and return the
 * UNKNOWN constants for unmatched values.
 */
package dk.tv2.ovp.core.model.terms;

import java.io.Serializable;

public class ConsentInfo implements Serializable {

    public final int termsId;
    /**
     * Stored exactly as received. No format or consistency checks are applied to these values or
     * to the validity dates.
     */
    public final String accepted;
    public final String discarded;
    public final String contextPlatform;
    public final String contextText;
    /**
     * Raw string. Use getConditionType() for the enum; this field keeps the original value
     * available when it matches no constant.
     */
    public final String conditionType;
    public final String description;
    public final String version;
    public final String validFrom;
    public final String validTo;
    public final String conditionSubType;
    public final String conditionUrl;
    public final String consentText;

    /**
     * Arguments are assigned by position, and twelve of the thirteen share the String type, so
     * callers must keep this exact order. A swapped pair still compiles.
     */
    public ConsentInfo(
            int termsId,
            String accepted,
            String discarded,
            String contextPlatform,
            String contextText,
            String conditionType,
            String description,
            String version,
            String validFrom,
            String validTo,
            String conditionSubType,
            String conditionUrl,
            String consentText
    ) {
        this.termsId = termsId;
        this.accepted = accepted;
        this.discarded = discarded;
        this.contextPlatform = contextPlatform;
        this.contextText = contextText;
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
     * A new enum lookup runs on each call. A null or unrecognised sub-type yields UNKNOWN_SUB_TYPE
     * rather than an exception.
     */
    public ConditionSubType getConditionSubType() {
        return ConditionSubType.fromValue(conditionSubType);
    }

    public ConditionType getConditionType() {
        return ConditionType.fromValue(conditionType);
    }
}
