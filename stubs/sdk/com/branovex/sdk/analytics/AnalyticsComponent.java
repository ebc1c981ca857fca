// Stand-in for a piece of the player SDK's engine, which is not in the tree: the base of an analytics session that is
// also a component of a controller (the controller hands it open, destroy and playback events). Ad events are always
// to be sent here, and a detach is handed on to the session.
package com.branovex.sdk.analytics;

import analytics.AnalyticsSession;

import com.branovex.android.player.ComponentFactory;

public abstract class AnalyticsComponent implements ComponentFactory.Component, AnalyticsSession {

    public boolean isEnabled() {
        return true;
    }

    protected void detach() {
        detachFromController();
    }

    public abstract void detachFromController();

    public abstract void release();
}
