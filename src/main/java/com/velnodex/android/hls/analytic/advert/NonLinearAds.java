/*
 * The non-linear part of an advert: shared tracking and time-based event maps plus a list of
 * NonLinearCreative objects. Event lookups return null until at least one creative reports ready,
 * which Advert.startAdvert sets after a successful static-resource preload. So non-linear events
 * only join getTrackingEvents once something is ready to show. toString prints nothing when there
 * are no creatives.
 */
package com.velnodex.android.hls.analytic.advert;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import model.TrackingEvent;

/**
 * This class represents the non-linear ads of an advert.
 */
public class NonLinearAds
{

    private Map trackingEvents;
    private Map timeBasedEvents;
    private final List creatives;


    /**
     * Null constructor.
     * 
     */
    NonLinearAds()
    {
        // The no-argument form backs adverts created without non-linear ads; both maps point at
        // the same empty map, and the creative list is empty.
        this.trackingEvents = Collections.EMPTY_MAP;
        this.timeBasedEvents = this.trackingEvents;
        this.creatives = Collections.EMPTY_LIST;
    }


    public NonLinearAds(final Map trackingEvents, final Map timeBasedEvents, final List creatives)
    {
        this.trackingEvents = trackingEvents == null ? Collections.EMPTY_MAP : trackingEvents;
        this.timeBasedEvents = timeBasedEvents == null ? Collections.EMPTY_MAP : timeBasedEvents;
        // The unmodifiable view still shows later changes made to the caller's list, but nothing
        // can change the list through this object.
        this.creatives = creatives == null ? Collections.EMPTY_LIST : Collections.unmodifiableList(creatives);
    }


    /**
     * Scans the creatives on each lookup and stops at the first ready one; an empty list gives
     * false.
     */
    private boolean hasActiveCreative()
    {
        for (final NonLinearCreative creative : (List<NonLinearCreative>) creatives)
        {
            if (creative.getReady())
            {
                return true;
            }
        }

        return false;
    }


    /**
     * @return the creatives
     */
    List getCreatives()
    {
        // Wraps again in an unmodifiable view, so callers such as Advert can iterate but cannot
        // add or remove creatives.
        return Collections.unmodifiableList(creatives);
    }


    TrackingEvent getTimeBasedEvent(String event)
    {
        // Null either when no creative is ready or when the event name is absent; callers cannot
        // tell which.
        return !hasActiveCreative() ? null : (TrackingEvent) timeBasedEvents.get(event);
    }


    /**
     * Get a tracking event.
     */
    TrackingEvent getTrackingEvent(String event)
    {
        return !hasActiveCreative() ? null : (TrackingEvent) trackingEvents.get(event);
    }


    @Override
    public String toString()
    {
        // With no creatives, even a non-empty event map is left out of the output.
        if (creatives.size() > 0)
        {
            StringBuilder s = new StringBuilder();
            s.append("\n*NonLinear Creatives:");

            for (final NonLinearCreative creative : (List<NonLinearCreative>) creatives)
            {
                s.append(creative.toString());
            }

            StringBuilder timeEventsString = new StringBuilder();
            if (timeBasedEvents.size() > 0)
            {
                timeEventsString.append("\n  **Time-based tracking events - ");

                for (Map.Entry entry : (Set<Map.Entry>) timeBasedEvents.entrySet())
                {
                    for (String url : (List<String>) ((TrackingEvent) entry.getValue()).getUrls())
                    {
                        timeEventsString.append("\n    (").append((String) entry.getKey()).append(") Url:")
                                .append(url);
                    }
                }
            }

            StringBuilder nonlinearEventsString = new StringBuilder();
            if (trackingEvents.size() > 0)
            {
                nonlinearEventsString.append("\n  **Tracking events - ");

                for (Map.Entry entry : (Set<Map.Entry>) trackingEvents.entrySet())
                {
                    for (String url : (List<String>) ((TrackingEvent) entry.getValue()).getUrls())
                    {
                        nonlinearEventsString.append("\n    (").append((String) entry.getKey()).append(") Url:")
                                .append(url);
                    }
                }
            }

            s.append(timeEventsString.toString()).append(nonlinearEventsString.toString());

            return s.toString();
        }
        else
            return "";

    }
}
