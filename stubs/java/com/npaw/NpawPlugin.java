// Stand-in for NPAW's analytics plugin (com.npaw), which is not served: keeps the options and
// builds video adapters; nothing is sent anywhere.
package com.npaw;

import android.app.Application;
import com.npaw.analytics.video.VideoAdapter;
import com.npaw.core.options.AnalyticsOptions;

public class NpawPlugin {
    private final Application application;
    private final String accountCode;
    private final AnalyticsOptions analyticsOptions;

    NpawPlugin(Application application, String accountCode, AnalyticsOptions analyticsOptions) {
        this.application = application;
        this.accountCode = accountCode;
        this.analyticsOptions = analyticsOptions;
    }

    public String getAccountCode() { return accountCode; }
    public AnalyticsOptions getAnalyticsOptions() { return analyticsOptions; }

    public VideoAdapter.Builder videoBuilder() { return new VideoAdapter.Builder(analyticsOptions); }
    /**
     * Does nothing in this stub, whereas NPAW's plugin sends the views it stored on the device
     * while the offline option was on.
     */
    public void fireOfflineEvents() {}
    public void clearDestroyedVideos() {}
    public void destroy() {}

    public static class Builder {
        private final Application application;
        private final String accountCode;
        private AnalyticsOptions analyticsOptions = new AnalyticsOptions();

        public Builder(Application application, String accountCode) {
            this.application = application;
            this.accountCode = accountCode;
        }

        public Builder setAnalyticsOptions(AnalyticsOptions analyticsOptions) { this.analyticsOptions = analyticsOptions; return this; }
        public NpawPlugin build() { return new NpawPlugin(application, accountCode, analyticsOptions); }
    }
}
