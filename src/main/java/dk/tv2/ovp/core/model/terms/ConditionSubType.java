/*
 * Enumerates condition sub-types by their lowercase wire strings, with UNKNOWN_SUB_TYPE catching
 * anything unmatched.
 */
package dk.tv2.ovp.core.model.terms;

import java.io.Serializable;

public enum ConditionSubType implements Serializable {
    INFO("info"), CONSENT("consent"), UNKNOWN_SUB_TYPE("");

    private String value;

    ConditionSubType(String value) {
        this.value = value;
    }

    /**
     * Exact, case-sensitive match: "consent" gives CONSENT, while "CONSENT" or null give
     * UNKNOWN_SUB_TYPE.
     */
    public static ConditionSubType fromValue(String conditionSubType) {
        for (ConditionSubType subType : values()) {
            if (subType.value.equals(conditionSubType)) {
                return subType;
            }
        }
        return UNKNOWN_SUB_TYPE;
    }

    /**
     * Returns the wire string instead of the constant name, so string concatenation prints "info".
     * Use name() to get "INFO".
     */
    @Override
    public String toString() {
        return this.value;
    }

    public String value() {
        return value;
    }
}
