/*
 * A resource that can fetch the text behind an iframe url. load issues an asynchronous HTTP
 * request only when fetching on load is enabled and no content is stored yet. On success it keeps
 * the response text; on failure it logs the status. Either way it passes itself to the caller's
 * callback.
 */
package com.velnodex.android.hls.analytic.advert;

import com.velnodex.util.net.HttpFetcher;
import com.velnodex.util.net.HttpRequest;
import com.velnodex.util.net.HttpResponse;

import common.LogTag;
import support.Log2;
import callback.Callback;
import callback.CallbackResult;

public class IframeResource extends Resource
{

    private String content = null;
    private final String url;


    public IframeResource(final String url, final boolean fetchOnLoad)
    {
        super(fetchOnLoad);
        this.url = url;
    }


    @Override
    public void load(Callback callback)
    {

        // When fetching is disabled or content is already held, load returns without calling back,
        // so callers cannot count on a callback every time.
        if (fetchOnLoad && content == null)
        {

            final Callback cback = callback;
            final IframeResource self = this;
            HttpFetcher.fetch(new HttpRequest(url), new Callback()
            {

                @Override
                public void onResult(CallbackResult ret)
                {
                    final HttpResponse response = (HttpResponse) ret.getValue();
                    if (response.isError())
                    {
                        Log2.error(LogTag.get(), "Request failed, url: " + url + ", status: "
                                + response.getStatusCode() + ", error: " + response.getErrorCode());
                    }
                    else
                    {
                        // Content is set on the thread that delivers the HTTP callback, so a
                        // failed request leaves it null and load will try again.
                        content = response.getContent().toString();
                    }

                    // The caller's callback gets this resource as its value, matching the cast to
                    // Resource in Advert.startAdvert.
                    cback.onResult(new CallbackResult(self));
                }
            });
        }
    }


    @Override
    public byte[] getData()
    {
        return null;
    }


    @Override
    public String getUrl()
    {
        return url;
    }

}
