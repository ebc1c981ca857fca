/*
 * Loads the native library eit and hands its report of whether the system is modified to one
 * static DetectionCallback; check stores the callback before loading, so a report made during
 * loading already has a receiver.
 */
package com.branovex.sdk.hooktools;

public class HookTools {

    public interface DetectionCallback {
        /**
         * @param modified true if system is modified else false
         */
        void onDetection(boolean modified);
    }

    private static DetectionCallback callback;

    public static void check(DetectionCallback callback) {
        setCallback(callback);
        load();
    }

    public static void load() {
        System.loadLibrary("eit");
    }

    // Called from the native library.
    private static void systemDetection(boolean modified) {
        // Copied to a local so the null check and the call see the same value.
        DetectionCallback callback = HookTools.callback;
        if(callback != null) {
            callback.onDetection(modified);
        }
    }

    public static void setCallback(DetectionCallback callback) {
        HookTools.callback = callback;
    }
}
