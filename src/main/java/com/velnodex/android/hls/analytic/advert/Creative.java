/*
 * Base class for advert creatives. It stores the creative id, sequence, click info and optional
 * extensions XML for subclasses such as LinearCreative, and renders them in toString for logging.
 * The package-private constructor keeps subclasses inside this package. Missing text becomes ""
 * and a null ClickInfo becomes an empty one, so toString can read them without null checks.
 */
package com.velnodex.android.hls.analytic.advert;

import android.text.TextUtils;

import com.velnodex.android.xml.XmlElement;

import java.util.List;

import model.ClickInfo;

public abstract class Creative
{

    private final String creativeId;
    private final String adParameters;
    private final ClickInfo clicks;
    private final int sequence;
    private final String adId;
    private final XmlElement extensions;


    /**
     * Constructor.
     */
    Creative(final String creativeId, final String adParameters, final int sequence, final String adId,
            final ClickInfo clicks, final XmlElement extensions)
    {
        this.adParameters = TextUtils.isEmpty(adParameters) ? "" : adParameters;
        this.creativeId = creativeId;
        this.sequence = sequence;
        // The substitute ClickInfo has an empty click-through and null lists, which are passed
        // straight to ClickInfo's constructor.
        this.clicks = clicks == null ? new ClickInfo("", null, null) : clicks;
        this.adId = TextUtils.isEmpty(adId) ? "" : adId;
        this.extensions = extensions;
    }


    public String getAdParameters()
    {
        return adId;
    }


    public String getExtensionsXml()
    {
        // Null when there is no extensions element, which toString treats as no extensions
        // section.
        return extensions != null ? extensions.toString() : null;
    }


    public String getCreativeId()
    {
        return creativeId;
    }


    /**
     * @return the clicks
     */
    public ClickInfo getClicks()
    {
        return clicks;
    }


    @Override
    public String toString()
    {
        StringBuilder customClickString = new StringBuilder();

        // Each click section is added only when its list is non-empty, so a creative without
        // clicks prints no click headings.
        if (clicks.getCustomClicks().size() > 0)
        {
            customClickString.append("\n  **Creative Custom click(s) - ");
            for (String url : (List<String>) clicks.getCustomClicks())
            {
                customClickString.append("\n    Url:").append(url);
            }
        }

        StringBuilder clickTrackingString = new StringBuilder();
        if (clicks.getClickTracking().size() > 0)
        {
            clickTrackingString.append("\n  **Creative click tracking - ");
            for (String url : (List<String>) clicks.getClickTracking())
            {
                clickTrackingString.append("\n    Url:").append(url);
            }
        }

        StringBuilder s = new StringBuilder();

        // Optional parts append a single space when absent, so the fields stay separated in the
        // log output.
        s.append("\n*Creative - Id:").append(creativeId).append(" AdId:").append(adParameters).append(" Sequence:")
                .append(sequence).append(TextUtils.isEmpty(adId) ? " " : ("\n - AdParameters:" + adId)).append(
                        TextUtils.isEmpty(clicks.getClickThrough()) ? " " : ("\n - ClickThroughUrl:" + clicks
                                .getClickThrough())).append(
                        extensions != null ? "\n - CreativeExtensions:" + getExtensionsXml() : " ").append(
                        customClickString).append(clickTrackingString);

        return s.toString();
    }

}
