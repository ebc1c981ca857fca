/*
 * Represents an advert resource located at a URL with a MIME type, whose bytes can be downloaded
 * through HttpFetcher. When fetchOnLoad is set, load issues one HTTP request. The result handler
 * stores the response body on success or logs the failure, then hands this resource to the
 * caller's callback. getData exposes the stored bytes.
 */
package com.velnodex.android.hls.analytic.advert;

import com.velnodex.util.net.HttpFetcher;
import com.velnodex.util.net.HttpRequest;
import com.velnodex.util.net.HttpResponse;

import common.LogTag;
import support.Log2;
import callback.Callback;
import callback.CallbackResult;

public class StaticResource extends Resource {
    /**
     * Null until a fetch succeeds, and it stays null after a failed request.
     */
    private byte[] data = null;

    private final String mimeType;
    private final String url;

    public StaticResource(String mimeType, String url, boolean fetchOnLoad) {
        super(fetchOnLoad);

        this.mimeType = mimeType;
        this.url = url;
    }

    @Override
    public void load(Callback callback) {
        // A fetch happens only when fetchOnLoad is set and no bytes are held yet, so a second load
        // after a success makes no request.
        if (fetchOnLoad && data == null) {
            // Captured because inside the anonymous Callback, this refers to the callback and not
            // the resource.
            final StaticResource resource = this;

            Callback httpFetcherCallback = new Callback() {
                @Override
                public void onResult(CallbackResult result) {
                    HttpResponse response = (HttpResponse) result.getValue();

                    // On error the status and error codes are logged and data is left as it was.
                    if (response.isError()) {
                        Log2.warn(LogTag.get(), "Request failed, url: " + url + ", status: " + response.getStatusCode()
                                + ", error: " + response.getErrorCode());
                    } else {
                        data = response.getContent();
                    }

                    // Runs on both success and error, so the receiver has to check getData for
                    // null to tell which happened.
                    callback.onResult(new CallbackResult(resource));
                }
            };

            HttpFetcher.fetch(new HttpRequest(url), httpFetcherCallback);
        }
    }

    @Override
    public byte[] getData() {
        return data;
    }

    @Override
    public String getUrl() {
        return url;
    }

    public String getMimeType() {
        return mimeType;
    }
}
