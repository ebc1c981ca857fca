/*
 * Immutable record of one queued DASH callback: the event type that triggers it and the payload
 * that DashCallbackListener sends as a URL, plus a position that has no accessor.
 */
package com.branovex.android.player;

public class DashCallbackEvent {

    private final long position;
    private final CustomDashEventListener.EventType eventType;
    private final String payload;

    DashCallbackEvent(long position, CustomDashEventListener.EventType eventType, String payload) {
        this.position = position;
        this.eventType = eventType;
        this.payload = payload;
    }

    public CustomDashEventListener.EventType getEventType() {
        return eventType;
    }

    public String getPayload() {
        return payload;
    }
}
