/*
 * Maps integer severity codes 1 to 4 onto constants, with UNKNOWN_SEVERITY as the fallback for any
 * other code.
 */
package dk.tv2.ovp.core.model.servicestatus;

public enum MessageSeverity {
    SEVERITY_1(1),
    SEVERITY_2(2),
    SEVERITY_3(3),
    SEVERITY_4(4),
    UNKNOWN_SEVERITY(-1);

    private int severity;

    MessageSeverity(int severity) {
        this.severity = severity;
    }

    /**
     * Linear scan of values(): for example, 3 gives SEVERITY_3, while 0 or 7 fall through to
     * UNKNOWN_SEVERITY, and -1 reaches it by direct match.
     */
    public static MessageSeverity fromValue(int severity) {
        for (MessageSeverity messageSeverity : values()) {
            if (messageSeverity.severity == severity) {
                return messageSeverity;
            }
        }
        return UNKNOWN_SEVERITY;
    }

    public int getSeverity() {
        return severity;
    }
}
