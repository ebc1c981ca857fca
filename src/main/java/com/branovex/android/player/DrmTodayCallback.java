/*
 * Fetches DRM licenses and provisioning data over HTTP for a DRMtoday configuration.
 * executeKeyRequest picks the license URL, adds headers and a tracking token, runs the request
 * through the RequestModifier chain, sends it with DrmUtils and decodes a Base64 license from the
 * JSON reply. Three values carry over between calls: the tracking token from the last successful
 * license reply, the key IDs listed in the last reply, and the Date-header time returned by
 * expiryTime. reset clears the token and the key list but leaves that time. setDrmConfiguration
 * changes the configuration used by later requests that carry no server URL.
 */
package com.branovex.android.player;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.branovex.android.drm.DrmConfiguration;
import com.branovex.android.drm.DrmTodayConfiguration;
import com.branovex.android.drm.DrmTodayException;
import com.branovex.android.drm.DrmTodayUriFactory;
import com.branovex.android.drm.DrmUtils;

import app.util.HttpDateUtils;
import io.http.DataRequest;
import io.http.RequestModifier;
import com.google.android.exoplayer2.util.Log;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.SSLSocketFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class DrmTodayCallback implements ResettableDrmSource, DrmConfigurable {

    private DrmTodayConfiguration drmConfiguration;
    private final List<RequestModifier> interceptors;
    private final List trustedCertificates;
    /**
     * Stays -1 until a license reply with a Date header has been parsed.
     */
    private long licenseExpiry = -1;
    private List<UUID> supportedKids;
    private String trackingToken;
    private final int connectTimeout;
    private final int readTimeout;
    private final int maxRetries;
    private final SSLSocketFactory sslSocketFactory;

    DrmTodayCallback(DrmTodayConfiguration cfg, List<RequestModifier> interceptors, List trustedCertificates, int connectTimeoutMs, int readTimeoutMs, int maxRetries, SSLSocketFactory sslSocketFactory) {
        this.drmConfiguration = cfg;
        this.interceptors = interceptors;
        this.trustedCertificates = trustedCertificates;
        this.connectTimeout = connectTimeoutMs;
        this.readTimeout = readTimeoutMs;
        this.maxRetries = maxRetries;
        this.sslSocketFactory = sslSocketFactory;
    }

    /**
     * Uses the first header value only and logs a warning when there are several. A missing header
     * leaves the previous token in place.
     */
    private void extractTrackingToken(HashMap<String, List<String>> responseHeaders) {
        List<String> header_values = responseHeaders.get("x-dt-csl-tracking-token");
        if (header_values != null) {
            if (header_values.size() > 1) {
                Log.w("DRMTodayCallback", "Found more than one tracking token in response header");
            }
            if (header_values.size() >= 1) {
                trackingToken = header_values.get(0);
                Log.d("DRMTodayCallback", "Extracted CSL Tracking token " + trackingToken);
            }
        }
    }

    /**
     * On any failure the key list ends up empty or stays null. If "supported_tracks" is missing,
     * the exception comes before the new list is created, so the previous list is cleared. A
     * failure partway through clears the partly filled new list.
     */
    private void parseSupportedKids(JSONObject jsonResponse) {
        try {
            JSONArray _supportedTracks = jsonResponse.getJSONArray("supported_tracks");
            supportedKids = new ArrayList<>();
            for (int i = 0; i < _supportedTracks.length(); i++) {
                JSONObject trackObj = _supportedTracks.getJSONObject(i);
                final UUID uuid = DrmUtils.uuidFromBase64(trackObj.getString("key_id"));
                Log.i("DRMTodayCallback", "Found license support for KID: " + uuid + " [" + trackObj.getString("type") + "]");
                supportedKids.add(uuid);
            }
        } catch (Exception e) {
            if (supportedKids != null) {
                supportedKids.clear();
            }
            Log.w("DRMTodayCallback", "Unable to extract supported track KID(s) from response. Skipping.");
        }
    }

    @Override
    public byte[] executeKeyRequest(UUID uuid, com.google.android.exoplayer2.drm.ExoMediaDrm.KeyRequest request) throws DrmTodayException {
        String mainUrl = request.getLicenseServerUrl();
        Map<String, String> headers = null;
        Uri uri;
        // With no URL in the request, the URL is built from the configuration, the proxy path is
        // appended unless skipLicenseProxyPath is set, and the configuration headers are added. A
        // URL supplied by the request gets none of these headers.
        if (TextUtils.isEmpty(mainUrl)) {
            final Uri.Builder builder = DrmTodayUriFactory.buildUri(drmConfiguration);
            if (!drmConfiguration.skipLicenseProxyPath) {
                builder.appendEncodedPath("license-proxy-widevine/cenc/");
            }
            uri = builder.build();
            headers = new HashMap<>();
            DrmTodayUriFactory.addRequestHeaders(drmConfiguration, headers);
        } else {
            uri = Uri.parse(mainUrl);
        }
        Log.i("DRMTodayCallback", "Executing DRMToday request to : " + uri);
        final HashMap<String, List<String>> responseHeaders = new HashMap<>();
        // If available we always add the tracking token
        if (trackingToken != null) {
            Log.d("DRMTodayCallback", "Attaching CSL Tracking token");
            if (headers == null) {
                headers = new HashMap<>();
            }
            headers.put("x-dt-csl-tracking-token", trackingToken);
        }
        byte[] body = request.getData();

        // Let the registered modifiers adjust the request
        if (interceptors != null) {
            DataRequest dataRequest = new DataRequest(4, uri, headers, body);
            // Each modifier receives the previous modifier's result. The final body, headers and
            // URI then replace the local values used for the request.
            for (RequestModifier interceptor : interceptors) {
                dataRequest = interceptor.modifyRequest(dataRequest);
            }
            body = dataRequest.getBody();
            headers = dataRequest.headers;
            uri = dataRequest.getUri();
        }


        byte[] result = null;
        try {
            // FileNotFoundException must be caught before IOException, its superclass, so that a
            // missing key is reported with code 3 rather than the generic code 4.
            result = DrmUtils.executeLicenseRequest(uri.toString(), body, headers, responseHeaders, connectTimeout, readTimeout, maxRetries, sslSocketFactory, trustedCertificates, 4);
        } catch (FileNotFoundException e) {
            throw new DrmTodayException("License Key not found", 3);
        } catch (DrmUtils.HttpExecutorException e) {
            throw DrmTodayException.fromHttpExecutorException(e);
        } catch (IOException e) {
            throw new DrmTodayException("Error during license acquisition", 4, e);
        }

        // Parse times -- we expect the time to be based on the HTTP Date header.
        List<String> dateHeader = responseHeaders.get("Date");
        // Only the first Date value is used, and licenseExpiry is overwritten on every reply that
        // carries one.
        if (dateHeader != null && dateHeader.size() > 0) {
            final String dateString = dateHeader.get(0);
            licenseExpiry = HttpDateUtils.parseHttpDate(dateString);
        }

        List<String> info = responseHeaders.get("x-dt-li");
        if (info != null) {
            Iterator<String> iterator = info.iterator();
            while (iterator.hasNext()) {
                Log.i("DRMTodayCallback", "License info: " + iterator.next());
            }
        }

        String licenseBase64;
        try {
            // The body is decoded with the platform default charset. parseSupportedKids runs
            // before "license" is read, so the key list is updated even when the license field is
            // missing and code 0 is thrown.
            JSONObject jsonResponse = new JSONObject(new String(result));
            parseSupportedKids(jsonResponse);
            licenseBase64 = jsonResponse.getString("license");
        } catch (JSONException e) {
            Log.e("DRMTodayCallback", "Error while parsing DRMToday response: " + new String(result), e);
            throw new DrmTodayException("Error while parsing response", 0, e);
        }

        //Extract tracking token from response header in case the license acquisition was successful
        extractTrackingToken(responseHeaders);

        // android.util.Base64.decode throws IllegalArgumentException on malformed input rather
        // than DrmTodayException.
        return Base64.decode(licenseBase64, Base64.DEFAULT);
    }

    /**
     * Executes a provisioning request.
     *
     * @param uuid    The UUID of the content protection scheme.
     * @param request The provisioning request.
     * @return The provisioning response data.
     */
    @Override
    public byte[] executeProvisionRequest(UUID uuid, com.google.android.exoplayer2.drm.ExoMediaDrm.ProvisionRequest request) throws DrmTodayException {
        // The signed data is joined with "&", which expects the default URL to already contain a
        // query string.
        String url = request.getDefaultUrl() + "&signedRequest=" + new String(request.getData());
        try {
            Log.i("DRMTodayCallback", "Executing DRMToday Provisioning request to : " + url);

            byte[] body = null;
            Map<String, String> headers = null;
            if (interceptors != null) {
                // Starts with null headers and body. Without interceptors, the request is sent
                // with both still null.
                DataRequest dataRequest = new DataRequest(3, Uri.parse(url), null, null);
                for (RequestModifier interceptor : interceptors) {
                    dataRequest = interceptor.modifyRequest(dataRequest);
                }
                body = dataRequest.getBody();
                headers = dataRequest.headers;
                url = dataRequest.getUri().toString();
            }

            // Passes null for the response headers, so provisioning never updates the tracking
            // token or licenseExpiry.
            return DrmUtils.executeLicenseRequest(url, body, headers, null, connectTimeout, readTimeout, maxRetries, sslSocketFactory, trustedCertificates, 3);
        } catch (IOException e) {
            throw new DrmTodayException("Provisioning failed", 5, e);
        }
    }

    @Override
    public long expiryTime() {
        return licenseExpiry;
    }

    @Override
    public void setDrmConfiguration(DrmConfiguration cfg) {
        this.drmConfiguration = (DrmTodayConfiguration) cfg;
    }

    @Override
    public List<UUID> getSessions() {
        if (supportedKids == null) {
            return null;
        }
        // Returns a copy, so callers can't change the internal list. Returns null before any
        // license reply has been parsed.
        return new ArrayList<>(supportedKids);
    }

    @Override
    public void reset() {
        // licenseExpiry is deliberately not cleared here.
        trackingToken = null;
        if (supportedKids != null) {
            supportedKids.clear();
        }
    }
}
