/*
 * Registry of session objects keyed by integer id, held in a LinkedHashMap so iteration follows
 * insertion order. getSessions returns the live map, so a caller's changes affect the registry
 * directly.
 */
package app.session;

import T9.m_2;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ActiveSessionRegistry {
    private final Map<Integer, Object> sessions = new LinkedHashMap();

    public final Map<Integer, Object> getSessions() {
        return this.sessions;
    }

    public final m_2 findSession(int sessionId, String name) {
        Object session = this.sessions.get(Integer.valueOf(sessionId));
        android.support.v4.media.session.b_2.a(session);
        return null;
    }
}
