/*
 * Holds inline HTML content and whether it is XML-encoded; built with fetchOnLoad false. load
 * returns without calling its callback, and getData and getUrl return null.
 */
package com.velnodex.android.hls.analytic.advert;

import callback.Callback;

public class HtmlResource extends Resource
{

    private final String content;
    private final boolean encoded;


    public HtmlResource(String content, boolean isXmlEncoded)
    {
        super(false);
        this.content = content;
        this.encoded = isXmlEncoded;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void load(Callback callback)
    {
        return;

    }


    @Override
    public byte[] getData()
    {
        return null;
    }


    @Override
    public String getUrl()
    {
        return null;
    }


    public boolean isEncoded()
    {
        return encoded;
    }

}
