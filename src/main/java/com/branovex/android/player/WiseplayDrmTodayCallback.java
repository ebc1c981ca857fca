/*
 * Fetches Wiseplay licenses and device provisioning data for ExoPlayer's DRM session through
 * DrmUtils.executeLicenseRequest. A key request goes to a URI built from the current
 * DrmTodayConfiguration with "license-proxy-wiseplay/" appended, while a provision request goes to
 * the URL the request itself supplies. In both, the optional request modifiers may rewrite the
 * URI, headers and body before sending. The key response is JSON whose contentLicense field is
 * base64-decoded into the returned license bytes, while the provision response is returned as is.
 * Failures become DrmTodayException with a code chosen per case, and setDrmConfiguration swaps the
 * configuration used by later key requests.
 */
package com.branovex.android.player;

import android.net.Uri;
import android.util.Base64;

import com.branovex.android.drm.DrmConfiguration;
import com.branovex.android.drm.DrmTodayConfiguration;
import com.branovex.android.drm.DrmTodayException;
import com.branovex.android.drm.DrmTodayUriFactory;
import com.branovex.android.drm.DrmUtils;

import io.http.DataRequest;
import io.http.RequestModifier;
import com.google.android.exoplayer2.util.Log;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.SSLSocketFactory;

import org.json.JSONObject;

/**
 * {@link com.google.android.exoplayer2.drm.MediaDrmCallback} implementation for DRMToday.
 */
class WiseplayDrmTodayCallback implements com.google.android.exoplayer2.drm.MediaDrmCallback, DrmConfigurable {

    /**
     * Not final because setDrmConfiguration replaces it; each key request reads it afresh when
     * building the URI and headers.
     */
    private DrmTodayConfiguration configuration;
    /**
     * May be null, in which case both requests skip the modifier chain and are sent exactly as
     * built.
     */
    private final List requestInterceptors;
    /**
     * Handed to every executeLicenseRequest call alongside the per-request headers.
     */
    private final List additionalHeaders;
    private final int connectTimeout;
    private final int readTimeout;
    private final int maxRetries;
    private final SSLSocketFactory sslSocketFactory;

    /**
     * Both lists are stored as given, not copied, so later changes the caller makes to them show
     * up in subsequent requests.
     */
    public WiseplayDrmTodayCallback(DrmTodayConfiguration configuration, List requestInterceptors,
                             List customHeaders, int connectTimeout, int readTimeout, int maxRetries, SSLSocketFactory sslSocketFactory) {
        this.configuration = configuration;
        this.requestInterceptors = requestInterceptors;
        this.additionalHeaders = customHeaders;
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
        this.maxRetries = maxRetries;
        this.sslSocketFactory = sslSocketFactory;
    }

    @Override
    public byte[] executeKeyRequest(UUID uuid, com.google.android.exoplayer2.drm.ExoMediaDrm.KeyRequest request) throws DrmTodayException {
        Uri.Builder builder = DrmTodayUriFactory.buildUri(configuration);
        builder.appendEncodedPath("license-proxy-wiseplay/");

        Uri uri = builder.build();

        Map<String, String> customHeaders = new HashMap<>();
        // A fresh map is filled on each call, so headers from one key request never carry over to
        // the next.
        DrmTodayUriFactory.addRequestHeaders(configuration, customHeaders);

        byte[] postData = request.getData();

        // initial request to the request modifiers
        if (requestInterceptors != null) {
            // The same type value is passed to executeRequest below, so keep the two in step.
            DataRequest dataRequest = new DataRequest(4, uri, customHeaders, postData);

            for (RequestModifier requestModifier : (List<RequestModifier>) requestInterceptors) {
                // Each modifier receives the previous modifier's output, so the list order
                // matters.
                dataRequest = requestModifier.modifyRequest(dataRequest);
            }

            // take over the modified request
            postData = dataRequest.getBody();
            // Whatever the last modifier returns replaces the body, headers and URI.
            customHeaders = dataRequest.headers;
            uri = dataRequest.getUri();
        }

        Log.i("WP-DRMTodayCallback", "Executing DRMToday request to : " + uri);

        try {
            // The per-request headers and the constructor's additional headers are both passed;
            // the last argument 4 is the same type value given to the DataRequest above.
            final byte[] response = DrmUtils.executeLicenseRequest(uri.toString(), postData, customHeaders, null,
                    connectTimeout, readTimeout, maxRetries, sslSocketFactory, additionalHeaders, 4);

            try {
                // A parse failure, a missing field or bad base64 becomes DrmTodayException with
                // code 0, and the full response body is logged.
                JSONObject jsonObject = new JSONObject(new String(response));
                // Only the contentLicense string is read; any other fields in the JSON are
                // ignored.
                return Base64.decode(jsonObject.getString("contentLicense"), Base64.DEFAULT);
            } catch (Exception e) {
                Log.e("WP-DRMTodayCallback", "Error while parsing DRMToday response: " + new String(response), e);
                throw new DrmTodayException("Error while parsing response", 0, e);
            }
        } catch (DrmUtils.HttpExecutorException e) {
            throw DrmTodayException.fromHttpError(e);
        } catch (FileNotFoundException e) {
            // FileNotFoundException is a subclass of IOException, so this catch must stay above
            // the general one; Java rejects it below, and the code 3 case would be lost.
            throw new DrmTodayException("License Key not found", 3);
        } catch (IOException e) {
            throw new DrmTodayException("Error during license acquisition", 4, e);
        }
    }

    @Override
    public byte[] executeProvisionRequest(UUID uuid, com.google.android.exoplayer2.drm.ExoMediaDrm.ProvisionRequest request) throws DrmTodayException {
        try {

            byte[] postData = request.getData();
            String defUrl = request.getDefaultUrl();
            String url = defUrl;
            // Stays null when there are no modifiers, so only the constructor's additionalHeaders
            // go along as extra headers.
            Map<String, String> headers = null;

            // initial request to the request modifiers
            if (requestInterceptors != null) {
                // Unlike the key request, the initial DataRequest carries no headers, and its URI
                // is parsed from the request's default URL.
                DataRequest dataRequest = new DataRequest(3, Uri.parse(defUrl), null, postData);

                for (RequestModifier requestModifier : (List<RequestModifier>) requestInterceptors) {
                    dataRequest = requestModifier.modifyRequest(dataRequest);
                }

                // take over the modified request
                postData = dataRequest.getBody();
                headers = dataRequest.headers;
                url = dataRequest.getUri().toString();
            }


            // The response body is returned without parsing; the type 3 here matches the
            // DataRequest above.
            return DrmUtils.executeLicenseRequest(url, postData, headers, null, connectTimeout, readTimeout, maxRetries,
                    sslSocketFactory, additionalHeaders, 3);
        } catch (IOException e) {
            // Every IOException in this method, FileNotFoundException included, maps to code 5
            // with the cause kept.
            throw new DrmTodayException("Provisioning failed", 5, e);
        }
    }

    @Override
    public void setDrmConfiguration(DrmConfiguration drmConfiguration) {
        // Accepts only a DrmTodayConfiguration; any other type throws ClassCastException. The next
        // license request uses the new value.
        this.configuration = (DrmTodayConfiguration) drmConfiguration;
    }
}
