/*
 * Performs license and provisioning HTTP requests for a MediaDrmCallback against a license server.
 * License requests go to a fixed path under the base URI built from the current configuration,
 * with headers from DrmTodayUriFactory; provisioning uses the URL that the request supplies. In
 * both cases the request modifiers may rewrite the URI, headers and body, in list order, before
 * DrmUtils sends the request with the stored timeouts, retry count and socket factory. I/O
 * failures are converted into DrmTodayException with distinct codes, and setDrmConfiguration can
 * swap the configuration between requests.
 */
package com.branovex.android.player;

import android.net.Uri;

import com.branovex.android.drm.DrmConfiguration;
import com.branovex.android.drm.DrmTodayConfiguration;
import com.branovex.android.drm.DrmTodayException;
import com.branovex.android.drm.DrmTodayUriFactory;
import com.branovex.android.drm.DrmUtils;
import com.google.android.exoplayer2.drm.ExoMediaDrm;
import com.google.android.exoplayer2.drm.MediaDrmCallback;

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

class DrmTodayLicenseCallback implements MediaDrmCallback, DrmConfigurable {

    /**
     * Not final: setDrmConfiguration replaces it, and the next key request builds its URI and
     * headers from the new value.
     */
    private DrmTodayConfiguration configuration;
    private final List requestInterceptors;
    private final List responseInterceptors;
    private final int connectTimeout;
    private final int readTimeout;
    private final int retryCount;
    private final SSLSocketFactory sslSocketFactory;

    public DrmTodayLicenseCallback(DrmTodayConfiguration configuration,
                                   List requestInterceptors, List responseInterceptors,
                                   int connectTimeout, int readTimeout, int retryCount,
                                   SSLSocketFactory sslSocketFactory) {
        this.configuration = configuration;
        this.requestInterceptors = requestInterceptors;
        this.responseInterceptors = responseInterceptors;
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
        this.retryCount = retryCount;
        this.sslSocketFactory = sslSocketFactory;
    }

    @Override
    public byte[] executeKeyRequest(UUID uuid, ExoMediaDrm.KeyRequest request) throws DrmTodayException {
        // Each call rebuilds the URI from the configuration as it stands at that moment.
        Uri.Builder builder = DrmTodayUriFactory.buildUri(configuration);
        builder.appendEncodedPath("license-proxy-headerauth/drmtoday/RightsManager.asmx");
        Uri uri = builder.build();

        Map headers = new HashMap();
        DrmTodayUriFactory.addRequestHeaders(configuration, headers);
        byte[] requestData = request.getData();
        if (requestInterceptors != null) {
            // Each modifier receives the previous one's output, so later entries can override
            // earlier changes; the final body, headers and URI replace the local values. With a
            // null list the request goes out as built.
            DataRequest dataRequest = new DataRequest(4, uri, headers, requestData);
            for (RequestModifier requestInterceptor : (List<RequestModifier>) requestInterceptors) {
                dataRequest = requestInterceptor.modifyRequest(dataRequest);
            }
            requestData = dataRequest.getBody();
            headers = dataRequest.headers;
            uri = dataRequest.getUri();
        }

        Log.d("PR-DRMTodayCallback", "Executing DRMToday request to : " + uri);
        try {
            // Response modifiers are passed to DrmUtils rather than applied here.
            return DrmUtils.executeLicenseRequest(uri.toString(), requestData, headers, null, connectTimeout, readTimeout, retryCount, sslSocketFactory, responseInterceptors, 4);
        } catch (FileNotFoundException e) {
            throw new DrmTodayException("License Key not found", 3);
        } catch (DrmUtils.HttpExecutorException e) {
            throw DrmTodayException.fromHttpException(e);
        } catch (IOException e) {
            // Any other I/O failure becomes code 4, with the cause attached.
            throw new DrmTodayException("Error during license acquisition", 4, e);
        }
    }

    @Override
    public byte[] executeProvisionRequest(UUID uuid, ExoMediaDrm.ProvisionRequest request) throws DrmTodayException {
        try {
            // Provisioning does not use the configuration: the URL comes from the request, and
            // headers stay null unless a modifier sets them.
            byte[] requestData = request.getData();
            String url = request.getDefaultUrl();
            Map headers = null;

            if (requestInterceptors != null) {
                DataRequest dataRequest = new DataRequest(3, Uri.parse(url), null, requestData);
                for (RequestModifier requestInterceptor : (List<RequestModifier>) requestInterceptors) {
                    dataRequest = requestInterceptor.modifyRequest(dataRequest);
                }
                requestData = dataRequest.getBody();
                headers = dataRequest.headers;
                url = dataRequest.getUri().toString();
            }

            return DrmUtils.executeLicenseRequest(url, requestData, headers, null, connectTimeout, readTimeout, retryCount, sslSocketFactory, responseInterceptors, 3);
        } catch (IOException e) {
            // Any IOException becomes code 5; unlike the key path, there is no separate mapping
            // for HTTP or not-found errors.
            throw new DrmTodayException("Provisioning failed", 5, e);
        }
    }

    @Override
    public void setDrmConfiguration(DrmConfiguration configuration) {
        // The cast throws ClassCastException for any configuration that is not a
        // DrmTodayConfiguration.
        this.configuration = (DrmTodayConfiguration) configuration;
    }
}
