/*
 * Abstract base for advert resources. Subclasses decide how load fetches content and what getData
 * and getUrl return. Advert.startAdvert asks for STATIC resources and reads getData from the
 * callback value.
 */
package com.velnodex.android.hls.analytic.advert;

import callback.Callback;

/**
 * This class represents an advert resource.
 */
public abstract class Resource
{

    public enum ResourceType
    {
        STATIC, HTML, IFRAME
    }

    /**
     * Package-visible so that subclasses such as IframeResource can check in load whether to
     * fetch.
     */
    final boolean fetchOnLoad;


    Resource(boolean fetch)
    {
        this.fetchOnLoad = fetch;
    }


    public abstract byte[] getData();


    public abstract String getUrl();


    /**
     * Implementations that call back pass the resource itself as the result value, which Advert
     * casts back to Resource.
     */
    public abstract void load(Callback callback);

}
