// Stand-in for NPAW's analytics plugin (com.npaw), which is not served: plain option holder.
package com.npaw.core.options;

import android.os.Bundle;

import com.npaw.analytics.video.VideoOptions;

import java.util.HashMap;
import java.util.Map;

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
    /**
     * In this stub the flag is only stored, whereas NPAW's plugin, with offline on, keeps views on
     * the device instead of sending them until fireOfflineEvents is called.
     */
    public void setOffline(boolean offline) { this.offline = offline; }
    public boolean isOffline() { return offline; }

    /** Writes the options that are set into a bundle, which fromBundle reads back. */
    public Bundle toBundle() {
        Bundle b = new Bundle();
        b.putString("appName", appName);
        b.putString("appReleaseVersion", appReleaseVersion);
        b.putString("username", username);
        b.putBoolean("offline", offline);
        b.putString("title", getTitle());
        if (getLive() != null) b.putBoolean("live", getLive());
        if (getContentDuration() != null) b.putDouble("contentDuration", getContentDuration());
        b.putString("contentId", getContentId());
        b.putString("contentGenre", getContentGenre());
        b.putString("contentType", getContentType());
        b.putString("contentResource", getContentResource());
        b.putString("contentEncodingVideoCodec", getContentEncodingVideoCodec());
        b.putString("contentEncodingAudioCodec", getContentEncodingAudioCodec());
        if (getContentFps() != null) b.putDouble("contentFps", getContentFps());
        b.putString("contentDrm", getContentDrm());
        b.putString("contentLanguage", getContentLanguage());
        b.putString("contentSubtitles", getContentSubtitles());
        if (getContentMetadata() != null) b.putSerializable("contentMetadata", new HashMap<>(getContentMetadata()));
        return b;
    }

    @SuppressWarnings("unchecked")
    public void fromBundle(Bundle b) {
        appName = b.getString("appName");
        appReleaseVersion = b.getString("appReleaseVersion");
        username = b.getString("username");
        offline = b.getBoolean("offline");
        setTitle(b.getString("title"));
        setLive(b.containsKey("live") ? b.getBoolean("live") : null);
        setContentDuration(b.containsKey("contentDuration") ? b.getDouble("contentDuration") : null);
        setContentId(b.getString("contentId"));
        setContentGenre(b.getString("contentGenre"));
        setContentType(b.getString("contentType"));
        setContentResource(b.getString("contentResource"));
        setContentEncodingVideoCodec(b.getString("contentEncodingVideoCodec"));
        setContentEncodingAudioCodec(b.getString("contentEncodingAudioCodec"));
        setContentFps(b.containsKey("contentFps") ? b.getDouble("contentFps") : null);
        setContentDrm(b.getString("contentDrm"));
        setContentLanguage(b.getString("contentLanguage"));
        setContentSubtitles(b.getString("contentSubtitles"));
        setContentMetadata((Map<String, Object>) b.getSerializable("contentMetadata"));
    }
}
