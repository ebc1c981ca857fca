package com.branovex.android.player;

import android.content.Context;

import com.branovex.android.PlayerSDK;

import monitoring.MonitoredState;
import monitoring.StateMonitor;

/**
 * Process-wide holder of one StateMonitor. It registers itself as the monitor's listener, so the
 * cached state follows every update the monitor pushes.
 */
public class SharedPlayerHolder implements StateMonitor.Listener {

    private static SharedPlayerHolder instance;
    private MonitoredState state;
    private StateMonitor player;

    private SharedPlayerHolder(Context context) {
        if (context == null) {
            context = PlayerSDK.getContext();
        }
        // Only the application context is kept, so this long-lived holder does not hold on to an
        // Activity.
        player = new StateMonitor(context.getApplicationContext(), this);
        state = player.start();
    }

    public static SharedPlayerHolder getInstance(Context context) {
        if (instance == null) {
            // The context is used only on the first call. Later calls return the existing instance
            // and ignore their argument.
            instance = new SharedPlayerHolder(context);
        }
        return instance;
    }

    @Override
    public void setState(MonitoredState state) {
        this.state = state;
    }

    public MonitoredState getState() {
        return state;
    }


}
