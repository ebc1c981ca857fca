/*
 * The linear creative of an advert, keeping its asset uri, skip offset, icons, optional
 * LinearTracking and two raw maps. One map is from event name to TrackingEvent, the other is for
 * time-based events such as progress offsets. Advert reads these maps to build its offset table
 * and to answer event lookups. When LinearTracking is present, Advert copies the maps into it and
 * then empties them through clearEvents. Null maps become Collections.EMPTY_MAP. The maps passed
 * in are kept by reference, not copied.
 */
package com.velnodex.android.hls.analytic.advert;

import android.text.TextUtils;

import com.velnodex.android.xml.XmlElement;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import model.ClickInfo;
import model.TrackingEvent;

public class LinearCreative extends Creative
{

    private Map timeBasedEvents;
    private Map trackingEvents;
    private final List icons;
    private final String assetUri;
    private String skipOffset;
    private final LinearTracking linearTracking;
    private long duration;


    /**
     * Constructor.
     */
    public LinearCreative(String id, String adId, int sequence, String skipOffset, String adId2, Map timeBasedEvents,
            Map trackingEvents, ClickInfo cilckInfo, List icons, String assetUri, LinearTracking linearTracking,
            XmlElement extensions)
    {

        // The arguments are forwarded in Creative's parameter order: id becomes creativeId, adId
        // fills Creative's adParameters slot, and adId2 fills Creative's adId slot.
        super(id, adId, sequence, adId2, cilckInfo, extensions);

        this.trackingEvents = trackingEvents == null ? Collections.EMPTY_MAP : trackingEvents;
        this.timeBasedEvents = timeBasedEvents == null ? Collections.EMPTY_MAP : timeBasedEvents;
        // icons must be non-null, because toString calls size on it.
        this.icons = icons;
        this.assetUri = assetUri;
        this.linearTracking = linearTracking;
        this.skipOffset = skipOffset;
    }


    /**
     * Empties the maps in place, so a map the caller passed to the constructor is emptied too.
     * Advert calls this only after LinearTracking.configure has copied the contents.
     */
    void clearEvents()
    {
        getTrackingEvents().clear();
        getTimeBasedEvents().clear();
    }


    /**
     * @return the assetUri
     */
    public String getAssetUri()
    {
        return assetUri;
    }


    public LinearTracking getLinearTracking()
    {
        return linearTracking;
    }


    /**
     * Returns the live map rather than a copy, so changes through it show up in later lookups and
     * in toString.
     */
    Map getTimeBasedEvents()
    {
        return timeBasedEvents;
    }


    TrackingEvent getTimeBasedEvent(String event)
    {
        // Null when no time-based event has that name.
        return (TrackingEvent) timeBasedEvents.get(event);
    }


    Map getTrackingEvents()
    {
        return trackingEvents;
    }


    TrackingEvent getTrackingEvent(String event)
    {
        return (TrackingEvent) trackingEvents.get(event);
    }


    /**
     * Duration is configured when the advert is created.
     */
    void setDuration(long duration)
    {
        this.duration = duration;
    }


    @Override
    public String toString()
    {
        StringBuilder extEvents = new StringBuilder();

        // Each url of each event goes on its own line, labelled with the event name.
        if (timeBasedEvents.size() > 0)
        {
            extEvents.append("\n  **Time-based tracking events - ");
            for (Map.Entry entry : (Set<Map.Entry>) timeBasedEvents.entrySet())
            {
                for (String url : (List<String>) ((TrackingEvent) entry.getValue()).getUrls())
                {
                    extEvents.append("\n    (").append((String) entry.getKey()).append(") Url:").append(url);
                }
            }
        }

        if (trackingEvents.size() > 0)
        {
            extEvents.append("\n  **Tracking events - ");
            for (Map.Entry entry : (Set<Map.Entry>) trackingEvents.entrySet())
            {
                for (String url : (List<String>) ((TrackingEvent) entry.getValue()).getUrls())
                {
                    extEvents.append("\n    (").append((String) entry.getKey()).append(") Url:").append(url);
                }
            }
        }

        StringBuilder iconsStr = new StringBuilder();
        if (icons.size() > 0)
        {

            iconsStr.append("\n  **Industry Icon(s) - ");
            for (final VastIcon i : (List<VastIcon>) icons)
            {
                iconsStr.append(i.toString());
            }
        }

        StringBuilder s = new StringBuilder();

        s.append("\n*Linear Creative:").append("\n - assetUri:").append(assetUri).append(
                TextUtils.isEmpty(skipOffset) ? "" : (" SkipOffset:" + skipOffset)).append((extEvents.toString()))
                .append(iconsStr.toString()).append(super.toString());

        return s.toString();
    }

}
