// Stand-in for the Adobe Experience Platform Mobile SDK (com.adobe.marketing.mobile), which is not served: a plain sink; nothing is sent.
package com.adobe.marketing.mobile;

import android.app.Application;
import android.util.Log;
import java.util.List;
import java.util.Map;

public final class MobileCore {
    private static final String TAG = "MobileCore";
    private static Application application;

    private MobileCore() {}

    public static void setApplication(Application app) { application = app; }
    public static Application getApplication() { return application; }

    public static void configureWithAppID(String appId) { Log.d(TAG, "configure " + appId); }

    public static void updateConfiguration(Map<String, Object> configMap) {}

    /**
     * Registers nothing and calls the callback at once with null, while the real MobileCore first
     * registers the extensions, asynchronously.
     */
    public static void registerExtensions(List<Class<?>> extensions, AdobeCallback<?> completionCallback) {
        if (completionCallback != null) completionCallback.call(null);
    }

    public static void lifecycleStart(Map<String, String> additionalContextData) {}

    public static void trackAction(String action, Map<String, Object> contextData) { Log.d(TAG, "action " + action); }

    public static void trackState(String state, Map<String, Object> contextData) { Log.d(TAG, "state " + state); }
}
