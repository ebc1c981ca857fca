// Stand-in for the Nielsen App SDK (com.nielsen.app.sdk), which is not served: keeps its config
// and sends nothing.
package com.nielsen.app.sdk;

import android.content.Context;
import org.json.JSONObject;

public class AppSdk {
    private final Context context;
    private final JSONObject config;
    private final IAppNotifier notifier;

    public AppSdk(Context context, JSONObject config, IAppNotifier notifier) {
        this.context = context;
        this.config = config;
        this.notifier = notifier;
    }

    // The tracker's calls: a session per channel, its metadata events, the playhead (seconds),
    // pause and stop. Nothing is sent.
    public void startSession(JSONObject channelInfo) {}

    public void sendEvent(JSONObject metadata) {}

    public void updatePosition(long position) {}

    public void pauseSession() {}

    public void stopSession() {}
}
