// Stand-in for NPAW's analytics plugin (com.npaw), which is not served: holds one plugin.
package com.npaw;

import android.app.Application;
import com.npaw.core.options.AnalyticsOptions;

public final class NpawPluginProvider {
    private static NpawPlugin instance;

    private NpawPluginProvider() {}

    public static void initialize(String accountCode, Application application, AnalyticsOptions options) {
        instance = new NpawPlugin.Builder(application, accountCode).setAnalyticsOptions(options).build();
    }

    public static NpawPlugin getInstance() { return instance; }
}
