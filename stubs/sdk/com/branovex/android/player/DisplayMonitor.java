// Stand-in for a piece of the player SDK's engine, which is not in the tree: the monitor of the connected displays. It keeps
// the registered callbacks; nothing here watches real displays.
package com.branovex.android.player;

import android.content.Context;

import com.branovex.android.drm.DrmConfiguration;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DisplayMonitor {
    public static class Callback {
        final Context context;
        final PlayerController controller;

        Callback(Context context, PlayerController controller) {
            this.context = context;
            this.controller = controller;
        }
    }

    private static final List<Callback> callbacks = new CopyOnWriteArrayList<>();

    public static boolean isDisplayAllowed(DisplayInfo info, int secondaryDisplay, DrmConfiguration drmConfiguration) {
        return true;
    }

    public static Callback createCallback(Context context, PlayerController controller) {
        return new Callback(context, controller);
    }

    public static void registerCallback(Context context, Callback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public static void unregisterCallback(Context context, Callback callback) {
        callbacks.remove(callback);
    }
}
