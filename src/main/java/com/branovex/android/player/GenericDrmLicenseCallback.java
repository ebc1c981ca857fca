/*
 * Performs DRM license and provisioning HTTP requests for a MediaDrmCallback, adapting headers and
 * payload to the resolved DRM system. Key requests take the request's server URL or the configured
 * one, add DRM-specific and option headers, pass through the request modifiers and post via
 * DrmUtils, then run the response modifiers locally. The Date header of a license response is
 * stored and reported through expiryTime. For Widevine, a response left unmodified is parsed as
 * JSON and its base64 "license" field is decoded and returned.
 */
package com.branovex.android.player;

import android.net.Uri;
import android.os.BaseBundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;

import com.branovex.android.drm.Drm;
import com.branovex.android.drm.DrmConfiguration;
import com.branovex.android.drm.DrmException;
import com.branovex.android.drm.DrmUtils;
import com.branovex.android.drm.Expiring;
import com.google.android.exoplayer2.drm.ExoMediaDrm;
import com.google.android.exoplayer2.drm.MediaDrmCallback;

import app.util.HttpDateUtils;

import io.http.DataRequest;
import io.http.DataResponse;
import io.http.RequestModifier;
import io.http.ResponseModifier;

import com.google.android.exoplayer2.util.Log;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.SSLSocketFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * DRM callback implementation that can talk to a simple drm protocol.
 */
class GenericDrmLicenseCallback implements MediaDrmCallback, Expiring, DrmConfigurable {

    /**
     * Replaced by setDrmConfiguration; it supplies the fallback URL, the DRM type that selects
     * headers and body handling, and extra headers from options.
     */
    private DrmConfiguration configuration;
    private final List requestInterceptors;
    private final List responseInterceptors;
    private final int connectTimeout;
    private final int readTimeout;
    private final int retryCount;
    /**
     * Stays -1 until a license response carries a Date header, and is returned by expiryTime.
     */
    private long serverTimeMs;
    private final SSLSocketFactory sslSocketFactory;

    public GenericDrmLicenseCallback(DrmConfiguration configuration, List requestInterceptors, List responseInterceptors, int connectTimeout, int readTimeout, int retryCount, SSLSocketFactory sslSocketFactory) {
        this.configuration = configuration;
        this.requestInterceptors = requestInterceptors;
        this.responseInterceptors = responseInterceptors;
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
        this.retryCount = retryCount;
        this.serverTimeMs = -1;
        this.sslSocketFactory = sslSocketFactory;
    }

    @Override
    public byte[] executeKeyRequest(UUID uuid, ExoMediaDrm.KeyRequest request) throws DrmException {
        String url = request.getLicenseServerUrl();
        // An empty or null URL from the request falls back to configuration.url.
        if (TextUtils.isEmpty(url)) {
            url = configuration.url;
        }

        Log.d("DrmCallback", "Executing DRM request to : " + url);
        Map requestHeaders = new HashMap();
        // PlayReady gets SOAP license-acquisition headers and Widevine a binary content type; any
        // other DRM starts with no headers.
        if (configuration.getResolvedDrm() == Drm.Playready) {
            requestHeaders.put("Content-Type", "text/xml");
            requestHeaders.put("SOAPAction", "http://schemas.microsoft.com/DRM/2007/03/protocols/AcquireLicense");
        } else if (configuration.getResolvedDrm() == Drm.Widevine) {
            requestHeaders.put("Content-Type", "application/octet-stream");
        }
        // Options are added after the defaults, so an option named Content-Type replaces the
        // default one; null values are skipped and other values are sent as their toString.
        BaseBundle options = configuration.options;
        if (options != null) {
            for (String key : options.keySet()) {
                Object value = configuration.options.get(key);
                if (value != null) {
                    requestHeaders.put(key, value.toString());
                }
            }
        }

        Uri uri = Uri.parse(url);
        byte[] requestData = request.getData();
        if (requestInterceptors != null) {
            // Modifiers run in list order, each on the previous one's result, and may replace the
            // body, the headers and the target URI.
            DataRequest dataRequest = new DataRequest(4, uri, requestHeaders, requestData);
            for (RequestModifier requestInterceptor : (List<RequestModifier>) requestInterceptors) {
                dataRequest = requestInterceptor.modifyRequest(dataRequest);
            }
            requestData = dataRequest.getBody();
            requestHeaders = dataRequest.headers;
            uri = dataRequest.getUri();
        }

        Pair responsePair;
        // Filled in by postLicenseRequest; it is read later for the Date header and handed to the
        // response modifiers.
        Map responseHeaders = new HashMap();
        try {
            responsePair = DrmUtils.postLicenseRequest(uri.toString(), requestData, requestHeaders, responseHeaders, connectTimeout, readTimeout, retryCount, sslSocketFactory);
        } catch (DrmUtils.HttpExecutorException e) {
            // HTTP failures map through fromHttpException, and other I/O errors become code 4.
            throw DrmException.fromHttpException(e);
        } catch (IOException e) {
            throw new DrmException("Error during license acquisition", 4, e);
        }
        byte[] data = (byte[]) responsePair.first;

        byte[] parsedData = data;
        if (responseInterceptors != null) {
            // The modifiers get the URL as it was before any request modifier changed it, the
            // response headers and the pair's second element; each one receives the previous one's
            // output.
            DataResponse dataResponse = new DataResponse(3, Uri.parse(url), responseHeaders, (Integer) responsePair.second, (byte[]) responsePair.first);
            for (ResponseModifier responseInterceptor : (List<ResponseModifier>) responseInterceptors) {
                dataResponse = responseInterceptor.modifyResponse(dataResponse);
            }
            parsedData = dataResponse.getBody();
        }

        // Only the first Date value is used; without one, serverTimeMs keeps its previous value.
        List<String> serverTimeStr = (List<String>) responseHeaders.get("Date");
        if (serverTimeStr != null && serverTimeStr.size() > 0) {
            serverTimeMs = HttpDateUtils.parseHttpDate(serverTimeStr.get(0));
        }

        if (configuration.getResolvedDrm() == Drm.Widevine) {
            // JSON unwrapping happens only when parsedData is the very array the server returned,
            // so a body supplied by a modifier as a different array is returned as is. Example: a
            // body {"license":"<base64>"} returns the decoded bytes.
            if (parsedData != null && parsedData == data) {
                // parse JSON
                String response = new String(parsedData);
                try {
                    JSONObject jo = new JSONObject(response);
                    String drmBase64 = jo.getString("license");
                    byte[] licenseBytes = Base64.decode(drmBase64, Base64.DEFAULT);
                    return licenseBytes;
                } catch (JSONException e) {
                    Log.w("DrmCallback", "DRM response is not in JSON format!");
                }
            }
        }


        return parsedData;
    }

    @Override
    public byte[] executeProvisionRequest(UUID uuid, ExoMediaDrm.ProvisionRequest request) throws DrmException {
        String url = request.getDefaultUrl();
        byte[] data;
        if (configuration.getResolvedDrm() == Drm.Widevine) {
            // Widevine provisioning puts the request data into the URL as a signedRequest
            // parameter and sends no body, while other DRMs send the data as the body. The
            // parameter is joined with '&', so the default URL is expected to already carry a
            // query.
            url = url + "&signedRequest=" + new String(request.getData());
            data = null;
        } else {
            data = request.getData();
        }

        Map requestHeaders = null;
        if (requestInterceptors != null) {
            // Modifiers start from null headers and may rewrite the URL, the headers and the body
            // in list order.
            DataRequest dataRequest = new DataRequest(3, Uri.parse(url), null, data);
            for (RequestModifier requestInterceptor : (List<RequestModifier>) requestInterceptors) {
                dataRequest = requestInterceptor.modifyRequest(dataRequest);
            }
            data = dataRequest.getBody();
            requestHeaders = dataRequest.headers;
            url = dataRequest.getUri().toString();
        }

        try {
            // Unlike key requests, the response modifiers are handed to DrmUtils here.
            return DrmUtils.executeLicenseRequest(url, data, requestHeaders, null, connectTimeout, readTimeout, retryCount, sslSocketFactory, responseInterceptors, 3);
        } catch (DrmUtils.HttpExecutorException e) {
            // HTTP failures map through fromHttpException, and any other I/O error becomes code 5.
            throw DrmException.fromHttpException(e);
        } catch (IOException e) {
            throw new DrmException("Provisioning failed", 5, e);
        }
    }

    @Override
    public long expiryTime() {
        return serverTimeMs;
    }

    @Override
    public void setDrmConfiguration(DrmConfiguration configuration) {
        // Any DrmConfiguration is accepted; later requests read the URL, DRM type and options from
        // it.
        this.configuration = configuration;
    }
}
