// Stand-in for NPAW's analytics plugin (com.npaw), which is not served: plain option holder.
package com.npaw.core.options;

import com.npaw.analytics.video.VideoOptions;

public class AnalyticsOptions extends VideoOptions {
    private String appName;
    private String appReleaseVersion;
    private String username;
    private boolean offline;

    public String getAppName() { return appName; }
    public void setAppName(String appName) { this.appName = appName; }
    public String getAppReleaseVersion() { return appReleaseVersion; }
    public void setAppReleaseVersion(String appReleaseVersion) { this.appReleaseVersion = appReleaseVersion; }
    public String getUsername() { return username; }
    public void setUsername(String username) { this.username = username; }
    public boolean getOffline() { return offline; }
    public void setOffline(boolean offline) { this.offline = offline; }
}
