/*
 * Builds a user-agent string as the library name followed by bracketed sections, unless a static
 * override is set. A bitmask chooses the built-in sections, static extra fields follow them, and
 * non-printable characters can be stripped.
 */
package io.http;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.branovex.android.PlayerSDK;

import java.util.HashMap;
import java.util.Map;

/**
 * Utility class for building user-agent strings comprised of a variety of system and
 * environment information.
 */
public class UserAgentProvider {
    private static final Map<String, String> extraFields = new HashMap<String, String>();
    /**
     * Bits 1, 2, 4 and 8 select the model, API level, ExoPlayer and device sections; the default 7
     * leaves out the device section.
     */
    private static int sections = 2 | 1 | 4;
    private static String appName;
    private static String userAgentOverride;
    public static boolean stripNonAscii = true;

    private String getApiSection() {
        return formatSection("Api", Integer.toString(Build.VERSION.SDK_INT));
    }

    private String getDeviceSection() {
        try {
            Context context = PlayerSDK.getContext();
            // Any failure, including a null ANDROID_ID reaching replaceAll, gives
            // Device/UNAVAILABLE.
            return formatSection("Device", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        } catch (Throwable t) {
            return formatSection("Device", "UNAVAILABLE");
        }
    }

    /**
     * Spaces become underscores and a trailing space separates sections, so a model of "My Phone"
     * yields "Model/My_Phone ".
     */
    private String formatSection(String type, String version) {
        type = type.replaceAll(" ", "_");
        version = version.replaceAll(" ", "_");
        return type + "/" + version + " ";
    }

    private String getExoPlayerSection() {
        return formatSection("ExoPlayerLib", "2.11.7");
    }

    private String buildUserAgent() {
        StringBuilder userAgent = new StringBuilder();
        if ((sections & 1) != 0) {
            userAgent.append(getModelSection());
        }
        if ((sections & 2) != 0) {
            userAgent.append(getApiSection());
        }
        if ((sections & 4) != 0) {
            userAgent.append(getExoPlayerSection());
        }
        if ((sections & 8) != 0) {
            userAgent.append(getDeviceSection());
        }
        // HashMap order, so extra fields appear in no fixed order.
        for (Map.Entry<String, String> field : extraFields.entrySet()) {
            userAgent.append(formatSection(field.getKey(), field.getValue()));
        }
        String name = appName;
        if (name == null) {
            name = getLibrarySection();
        }
        // Example: "branoVexAndroidSDK/4.2.83 (Model/X Api/30 ExoPlayerLib/2.11.7)". The name
        // section's trailing space separates it from the parenthesis, and trim drops the last
        // section's space.
        String result = name + "(" + userAgent.toString().trim() + ")";
        if (stripNonAscii) {
            // Keeps only printable ASCII, 0x20 to 0x7E; tabs and accented letters are removed.
            return result.replaceAll("[^\\x20-\\x7E]", "");
        } else {
            return result;
        }
    }

    private String getModelSection() {
        return formatSection("Model", Build.MODEL);
    }

    /**
     * A non-null value replaces the whole built string; null goes back to building it.
     */
    public static void setUserAgentOverride(String userAgent) {
        userAgentOverride = userAgent;
    }

    private String getLibrarySection() {
        return formatSection("branoVexAndroidSDK", "4.2.83");
    }

    @Override
    public String toString() {
        // Not cached: each call rebuilds the string unless an override is set.
        if (userAgentOverride != null) {
            return userAgentOverride;
        }
        return buildUserAgent();
    }
}
