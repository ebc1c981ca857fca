/*
 * Immutable Serializable record of one service status message. Severity and state stay in their
 * raw received form and are converted to enums only on demand, through the getters.
 */
package dk.tv2.ovp.core.model.servicestatus;

import java.io.Serializable;

public class ServiceMessage implements Serializable {

    public final String id;
    public final String description;
    /**
     * The raw code is kept as received, so a code outside 1 to 4 is preserved here even though
     * getSeverity() reports UNKNOWN_SEVERITY.
     */
    public final int severity;
    public final String link;
    public final String streamingUrl;
    public final String state;
    public final long created;
    public final long updated;

    public ServiceMessage(String id, String description, int severity, String link, String streamingUrl,
                          String state, long created, long updated) {
        this.id = id;
        this.description = description;
        this.severity = severity;
        this.link = link;
        this.streamingUrl = streamingUrl;
        this.state = state;
        this.created = created;
        this.updated = updated;
    }

    /**
     * Converts on every call. The method shares its name with the public int field but returns the
     * enum.
     */
    public MessageSeverity getSeverity() {
        return MessageSeverity.fromValue(severity);
    }

    public MessageState getState() {
        return MessageState.fromValue(state);
    }
}
