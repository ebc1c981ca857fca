// Stand-in for a piece of the ad SDK that is not in the tree: one ad break of a VMAP/VAST payload,
// its start offset and duration (ms), its adverts and its break tracking events.
package model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdBreak {
    private final long timeOffset;
    private final int duration;
    private final Map trackings;
    private final List adverts = new ArrayList();

    public AdBreak(long timeOffset, int duration, Map trackings) {
        this.timeOffset = timeOffset;
        this.duration = duration;
        this.trackings = trackings != null ? new HashMap(trackings) : new HashMap();
    }

    public AdBreak(long timeOffset, int duration) {
        this(timeOffset, duration, null);
    }

    public void setAdverts(List adverts) {
        this.adverts.clear();
        this.adverts.addAll(adverts);
    }

    /** The adverts still to play in this break. */
    public List getAdverts() {
        return adverts;
    }

    public void removeAdvert(Object advert) {
        adverts.remove(advert);
    }

    public boolean hasAdverts() {
        return !adverts.isEmpty();
    }

    public boolean hasTracking() {
        return !trackings.isEmpty();
    }

    /** The break's tracking event of that name ("breakStart", "breakEnd", ...), or null. */
    public TrackingEvent getReportUrls(String event) {
        return (TrackingEvent) trackings.get(event);
    }

    public long getTimeOffset() {
        return timeOffset;
    }

    /** The break's start offset in ms. */
    public int getOffsetMs() {
        return (int) timeOffset;
    }

    public int getDuration() {
        return duration;
    }
}
