package com.branovex.android.drm;

import android.net.Uri;
import android.util.Base64;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import com.google.android.exoplayer2.util.Log;

/**
 * Builds the DRMtoday license request headers and URL from a DrmTodayConfiguration.
 */
public abstract class DrmTodayUriFactory {
    public static final DateFormat dateFormat =
            new SimpleDateFormat("yyyyMMdd'T'HHmmss.SSS'Z'", Locale.US);

    static {
        // UTC is required so that the literal 'Z' suffix in the pattern is accurate.
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    /**
     * Custom data is always sent, Base64-encoded without line breaks so it stays a single header
     * value. The auth token header is added only when set.
     */
    public static void addRequestHeaders(DrmTodayConfiguration drmConfig, Map<String, String> headers) {
        String customData = drmConfig.getCustomData();
        Log.d("DrmTodayUriFactory", "DRMToday Custom data: " + customData);
        headers.put("dt-custom-data", Base64.encodeToString(customData.getBytes(), Base64.NO_WRAP));
        if (drmConfig.authToken != null) {
            Log.d("DrmTodayUriFactory", "Adding authToken to request properties");
            headers.put("x-dt-auth-token", drmConfig.authToken);
        }
        // Only PlayReady and Widevine get a Content-Type; other schemes, such as Wiseplay, send
        // none.
        Drm deviceDrmScheme = drmConfig.getDrm();
        if (deviceDrmScheme == Drm.Playready) {
            Log.d("DrmTodayUriFactory", "Setting content-type to text/xml");
            headers.put("Content-Type", "text/xml");
        } else if (deviceDrmScheme == Drm.Widevine) {
            Log.d("DrmTodayUriFactory", "Setting content-type to application/octet-stream");
            headers.put("Content-Type", "application/octet-stream");
        }
        // PlayReady license requests are SOAP calls and need this action header.
        if (deviceDrmScheme == Drm.Playready) {
            Log.d("DrmTodayUriFactory", "Setting SOAPAction for PlayReady request");
            headers.put("SOAPAction",
                    "http://schemas.microsoft.com/DRM/2007/03/protocols/AcquireLicense");
        }
    }

    /**
     * Builds a prepared URI builder with all the options from the configuration set.
     *
     * @param drmConfig the configuration based on which the URL will be built
     * @return the prepared URI builder
     */
    public static Uri.Builder buildUri(DrmTodayConfiguration drmConfig) {
        return buildUriWithTime(drmConfig, currentDrmTime());
    }

    /**
     * Builds a prepared URI builder with all the options from the configuration set.
     *
     * @param drmConfig the configuration based on which the URL will be built
     * @param drmTime   the time to set explicitly in yyyyMMdd'T'HHmmss.SSS'Z' format
     * @return the prepared URI builder
     */
    public static Uri.Builder buildUriWithTime(DrmTodayConfiguration drmConfig, String drmTime) {
        // Both checks fail with a message before any URI parsing.
        if (drmConfig == null) {
            throw new NullPointerException("No DRMToday configuration specified");
        }
        if (drmConfig.url == null) {
            throw new NullPointerException("No DRMToday URL specified in configuration");
        }
        Uri.Builder uriBuilder =
                Uri.parse(drmConfig.getLicenseUrl())
                        .buildUpon()
                        .appendQueryParameter("logRequestId", drmConfig.logRequestId)
                        .appendQueryParameter("sessionId", drmConfig.sessionId)
                        .appendQueryParameter("userId", drmConfig.userId)
                        .appendQueryParameter("drmTime", drmTime);

        // Unlike the four parameters above, assetId and variantId are left out entirely when null
        // or empty.
        if (drmConfig.assetId != null && !drmConfig.assetId.isEmpty()) {
            uriBuilder.appendQueryParameter("assetId", drmConfig.assetId);
        }

        if (drmConfig.variantId != null && !drmConfig.variantId.isEmpty()) {
            uriBuilder.appendQueryParameter("variantId", drmConfig.variantId);
        }

        return uriBuilder;
    }

    /**
     * Current time in the dateFormat pattern, in UTC.
     */
    private static String currentDrmTime() {
        Date date = new Date();
        date.setTime(System.currentTimeMillis());
        return dateFormat.format(date);
    }
}
