/*
 * Receives an advert's impression, tracking events and time-based events from Advert.startAdvert,
 * together with the creative's ad parameters and duration. It also stores the ad, creative and
 * media keys, a Session and a played-time value set by other callers. configure takes its own
 * copies, so the creative's maps can be cleared afterwards without affecting this object.
 */
package com.velnodex.android.hls.analytic.advert;

import com.velnodex.android.hls.analytic.Session;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import model.TrackingEvent;

public class LinearTracking
{

    private final String adKey;
    private final String mediaKey;
    private final String creativeKey;
    private TrackingEvent impression;
    private String adParameters;
    private Map trackingEvents;
    private Map timeBasedEvents;
    private Session session;
    private long duration;
    private long playedMillis;


    /**
     * Ctor.
     */
    public LinearTracking(final String adKey, final String creativeKey, final String mediaKey)
    {
        this.adKey = adKey;
        this.mediaKey = mediaKey;
        this.creativeKey = creativeKey;
    }


    /**
     * impression must be non-null, because its fields are read to build a new TrackingEvent marked
     * as required.
     */
    public void configure(TrackingEvent impression, Map trackingEvents, Map timeBasedEvents)
    {
        this.impression = new TrackingEvent(impression.getName(), impression.getKey(), impression.getUrls()); 
        this.impression.setRequired(true);
        // New HashMaps decouple these maps from the creative's, which clearEvents empties right
        // after this call; null maps become EMPTY_MAP.
        this.trackingEvents = trackingEvents == null ? Collections.EMPTY_MAP : new HashMap(trackingEvents);
        this.timeBasedEvents = timeBasedEvents == null ? Collections.EMPTY_MAP : new HashMap(timeBasedEvents);
    }


    void setAdParameters(final String adParameters)
    {
        this.adParameters = adParameters;
    }


    void setDuration(final long duration)
    {
        this.duration = duration;
    }


    public void setPlayedMillis(final long millis)
    {
        this.playedMillis = millis;
    }


    public void setSession(final Session adSession)
    {
        this.session = adSession;
    }

}
