/*
 * Enumerates condition types by the strings used on the wire, with UNKNOWN_TYPE as the fallback,
 * in the same pattern as ConditionSubType.
 */
package dk.tv2.ovp.core.model.terms;

import java.io.Serializable;

public enum ConditionType implements Serializable {

    PRIVACY_POLICY("privatliv"),
    TV2_LOGIN("tv2login"),
    PLAY("play"),
    UNKNOWN_TYPE("");

    private String value;

    ConditionType(String value) {
        this.value = value;
    }

    /**
     * Scans values() for an exact match: "play" gives PLAY, while "Play", null or any other string
     * give UNKNOWN_TYPE.
     */
    public static ConditionType fromValue(String conditionType) {
        for (ConditionType type : values()) {
            if (type.value.equals(conditionType)) {
                return type;
            }
        }
        return UNKNOWN_TYPE;
    }

    /**
     * Overridden to give the wire string, so toString() or concatenation yields "tv2login", not
     * "TV2_LOGIN".
     */
    @Override
    public String toString() {
        return this.value;
    }

    public String value() {
        return value;
    }
}
