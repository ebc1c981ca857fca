/*
 * Models one parsed advert for playback analytics: it holds the ad's metadata, its linear creative
 * and non-linear ads, builds an offset-keyed table of tracking events, and measures play time.
 * Instances come from create, which splits the id into a prefix and a suffix, or from the copy
 * constructor. startAdvert fills the offset table. When the creative has a LinearTracking,
 * startAdvert also hands it the impression and the creative's events. It then preloads static
 * non-linear resources on a background thread, and each success marks a creative ready, which
 * enables the NonLinearAds lookups in getTrackingEvents. setStartTime and stop add up playTime
 * across pauses.
 */
package com.velnodex.android.hls.analytic.advert;

import android.text.TextUtils;
import android.util.Log;

import com.velnodex.android.xml.XmlElement;
import com.velnodex.util.Constant;
import com.velnodex.util.net.HttpFetcher;
import com.velnodex.util.net.HttpRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import common.LogTag;
import model.AdSystem;
import model.AdWrapper;
import model.TrackingEvent;
import support.Log2;
import support.ParseUtils;
import callback.Callback;
import callback.CallbackResult;

/**
 * This class represents an advert.
 */

public class Advert
{

    private final int index;
    private final String adId;
    private final String adTitle;
    private final String advertiser;
    private final String description;
    private final String adParameters;
    private final String idPrefix;
    private final String idSuffix;
    private final int duration;
    /**
     * Sum of the intervals closed by stop, in the same units as the timestamps passed to
     * setStartTime and stop; setPlayTime replaces the sum.
     */
    private long playTime;
    /**
     * Not final because startAdvert sets it to null after passing it to LinearTracking.
     */
    private TrackingEvent impression;
    /**
     * Raw TreeMap from an Integer offset to an event name, iterated in ascending key order;
     * addEvent keeps each name on its own key, and the map stays empty until startAdvert runs.
     */
    private final Map offsetEvents = new TreeMap();
    private final LinearCreative creative;

    private final int sequence;
    private final Pricing pricing;
    private final String survey;
    private final AdSystem adSystem;
    private final NonLinearAds nonLinearAds;

    private XmlElement extensions;
    private boolean valid;
    private final boolean filler;
    private final String userAgent;
    private AdWrapper wrapper;

    /**
     * -1 marks that no interval is open, so stop adds nothing until setStartTime stores a real
     * timestamp.
     */
    private long startTime = -1;


    /**
     * The copy reuses the same creative, nonLinearAds, impression, wrapper and extensions objects,
     * but starts with an empty offset table, zero play time and startTime -1, because those fields
     * are not passed on.
     */
    public Advert(Advert copy)
    {
        this(copy.getAdId(), copy.getIdSuffix(), copy.getIdPrefix(), copy.getDuration(), copy.getCreative(),
                copy.nonLinearAds, copy.getImpression(), copy.getSequence(), copy.getPricing(), copy.getDescription(),
                copy.getAdTitle(), copy.getAdvertiser(), copy.getSurvey(), copy.getAdParameters(), copy.getAdSystem(),
                copy.isFiller(), copy.getUserAgent(), copy.getWrapper(), copy.extensions, copy.index);
    }


    private Advert(final String id, final String idSuffix, final String idPrefix, int duration,
            LinearCreative creative, NonLinearAds nonLinearAds, TrackingEvent impression, int sequence, Pricing pricing,
            String description, String adTitle, String advertiser, String survey, String adParameters,
            AdSystem adSystem, boolean filler, String userAgent, AdWrapper wrapper, XmlElement extensions, final int i)
    {
        this.creative = creative;
        // A null argument becomes an empty NonLinearAds, so getTrackingEvents, startAdvert and
        // toString can call it without null checks.
        this.nonLinearAds = nonLinearAds != null ? nonLinearAds : new NonLinearAds();

        this.duration = duration;
        // creative must be non-null here; the advert's duration is pushed into it.
        creative.setDuration(duration);
        // Null or empty text fields become "", so toString and fireErrorUrl can use them without
        // null checks.
        this.adId = TextUtils.isEmpty(id) ? "" : id;
        this.impression = impression;
        this.idPrefix = TextUtils.isEmpty(idPrefix) ? "" : idPrefix;
        this.idSuffix = idSuffix;
        this.sequence = sequence;
        this.pricing = pricing;
        this.description = TextUtils.isEmpty(description) ? "" : description;
        this.adTitle = TextUtils.isEmpty(adTitle) ? "" : adTitle;
        this.advertiser = TextUtils.isEmpty(advertiser) ? "" : advertiser;
        this.survey = TextUtils.isEmpty(survey) ? "" : survey;
        this.adParameters = TextUtils.isEmpty(adParameters) ? "" : adParameters;
        this.adSystem = adSystem;
        this.filler = filler;
        this.userAgent = userAgent;
        this.wrapper = wrapper;
        this.extensions = extensions;
        this.index = i;
        this.valid = true;
    }


    private String getUserAgent()
    {
        return userAgent;
    }


    /**
     * Scales a fraction of the advert into an integer key and moves past taken keys. With duration
     * 30, offset 0.25 gives 7.5, truncated to 7; if 7 is taken it tries 8, then 9, until a key is
     * free.
     */
    private void addEvent(String key, double offset)
    {
        int keyOffset = (int) (offset * duration);
        int i = keyOffset;
        while (offsetEvents.containsKey(i))
        {
            i++;
        }
        offsetEvents.put(i, key);
    }


    /**
     * Advert factory method.
     * 
     * @return the advert, or null if the id cannot be split into prefix and suffix
     */
    public static Advert create(final String id, final String duration, int sequence, Pricing pricing,
            String description, String adTitle, String advertiser, String survey, String adParameters,
            AdSystem adSystem, LinearCreative creative, NonLinearAds nonLinearAds, TrackingEvent impression,
            boolean filler, String userAgent, AdWrapper wrapper, XmlElement extensions, final int i)
    {

        // For an id such as "abc_YO_123", this gives prefix "abc" and suffix "123". A missing
        // separator, a second separator, or an empty suffix (String.split drops trailing empties)
        // gives a length other than 2.
        String adPrefixSuffix[] = id.split("_YO_");
        if (adPrefixSuffix.length != 2)
        {
            Log2.warn(Constant.callerLocation(), "Unable to parse id: " + id + ", no analytics for this advert.");
            return null;
        }

        // The whole id is kept as adId, and the duration text is converted by ParseUtils.parseInt.
        return new Advert(id, adPrefixSuffix[1], adPrefixSuffix[0], ParseUtils.parseInt(duration), creative,
                nonLinearAds, impression, sequence, pricing, description, adTitle, advertiser, survey, adParameters,
                adSystem, filler, userAgent, wrapper, extensions, i);
    }


    /**
     * Fires the given url with the error code substituted.
     */
    private static void fireErrorUrl(String url, String pError, String userAgent)
    {
        // An empty url is skipped; callers pass adParameters, which the constructor never leaves
        // null.
        if (!url.isEmpty())
        {
            // Each "[ERRORCODE]" placeholder is replaced with the given code, both in the logged
            // url and in the fired url.
            Log2.log(16, Constant.callerLocation(), "Url: " + url.replace("[ERRORCODE]", pError));
            // Fire and forget.
            HttpFetcher.fetchSilently(new HttpRequest(url.replace("[ERRORCODE]", pError), userAgent, 3));
        }
    }


    /**
     * Get advert tracking events, either simple or time-based.
     */
    public List getTrackingEvents(String event)
    {

        // Holds at most two events, the linear one first; the list is empty when neither part
        // knows the event.
        List events = new ArrayList();
        boolean isTimeBasedEvent = TrackingEvent.isTimeBased(event);

        TrackingEvent linearEvent = isTimeBasedEvent ? creative.getTimeBasedEvent(event) : creative.getTrackingEvent(
                event);
        if (linearEvent != null)
        {
            events.add(linearEvent);
        }

        // NonLinearAds returns null here until at least one of its creatives has been marked ready
        // by the preload in startAdvert.
        TrackingEvent nonLinearEvent = isTimeBasedEvent ? nonLinearAds.getTimeBasedEvent(event) : nonLinearAds
                .getTrackingEvent(event);
        if (nonLinearEvent != null)
        {
            events.add(nonLinearEvent);
        }

        return Collections.unmodifiableList(events);
    }


    public Map getOffsetEvents()
    {
        return Collections.unmodifiableMap(offsetEvents);
    }


    public String getIdSuffix()
    {
        return idSuffix;
    }


    public boolean hasLinearTracking()
    {
        return creative.getLinearTracking() != null;
    }


    public boolean isValid()
    {
        return valid;
    }


    public boolean isFiller()
    {
        return filler;
    }


    public void startAdvert()
    {

        // With duration 30 the keys are creativeView 0, start 1 (0 was taken), firstQuartile 7,
        // midpoint 15, thirdQuartile 22 (22.5 truncated) and complete 30. Each further call adds
        // another set on the next free keys.
        addEvent("creativeView", 0);
        addEvent("start", 0);
        addEvent("firstQuartile", 0.25);
        addEvent("midpoint", 0.5);
        addEvent("thirdQuartile", 0.75);
        addEvent("complete", 1);

        // Only keys that contain "progress" and split on "-" into exactly two parts are used. For
        // "progress-0.1" with duration 30 the key is 3. Text that does not parse counts as offset
        // 0, and so lands on the next free key after 0 and 1.
        for (Map.Entry entry : (Set<Map.Entry>) creative.getTimeBasedEvents().entrySet())
        {
            if (((String) entry.getKey()).contains("progress"))
            {
                String[] s = ((String) entry.getKey()).split("-");
                if (s.length == 2)
                {
                    Double offset = ParseUtils.parseDouble(s[1]);
                    addEvent((String) entry.getKey(), offset != null ? offset.doubleValue() : 0);
                }
            }
        }

        // If using linear tracking pass the impression and events to the tracking interface for consolidation,
        // then clear them here.
        if (hasLinearTracking())
        {
            // configure copies the impression and both event maps before clearEvents empties the
            // creative's maps; in the reverse order, LinearTracking would receive empty maps.
            final LinearTracking linearTracking = creative.getLinearTracking();
            linearTracking.setAdParameters(creative.getAdParameters());
            linearTracking.setDuration(duration);
            linearTracking.configure(impression, creative.getTrackingEvents(), creative.getTimeBasedEvents());
            creative.clearEvents();
            // From here on getImpression returns null and toString prints NONE for impressions.
            impression = null;
        }

        // Now preload the static resources of all non-linear creatives.
        ScheduledExecutorService ex = Executors.newSingleThreadScheduledExecutor();

        // A zero-delay task runs the preload off the calling thread, so startAdvert returns before
        // any resource has loaded.
        ex.schedule(new Runnable()
        {

            @Override
            public void run()
            {

                for (final NonLinearCreative creative : (List<NonLinearCreative>) nonLinearAds.getCreatives())
                {
                    // Only STATIC resources are loaded; a creative without one is never marked
                    // ready by this loop.
                    final Resource resource = creative.getResource(Resource.ResourceType.STATIC);
                    if (resource != null)
                    {
                        resource.load(new Callback()
                        {

                            @Override
                            public void onResult(final CallbackResult ret)
                            {
                                Log.d(LogTag.get(), "prefetching nonlinear resource");
                                // A resource with no data fires the adParameters url with code
                                // 502. Otherwise the creative is marked ready, which enables
                                // NonLinearAds event lookups.
                                if (((Resource) ret.getValue()).getData() == null)
                                {
                                    fireErrorUrl(adParameters, "502", userAgent);
                                }
                                else
                                {
                                    creative.setReady(true);
                                }
                            }
                        });
                    }
                }
            }
        }, 0, TimeUnit.MILLISECONDS);

        // shutdown does not cancel the task already scheduled; it only lets the executor's thread
        // end once that task is done.
        ex.shutdown();
    }


    /**
     * Set the advert play time.
     * 
     * @param millis the elapsed wall clock time for running this advert
     */
    public void setPlayTime(long millis)
    {
        // Replaces any time that stop has added up, and is not synchronized with setStartTime and
        // stop.
        playTime = millis;
    }


    public synchronized void setStartTime(long startTime)
    {
        this.startTime = startTime;
    }


    public synchronized void stop(final long endTime)
    {
        // With start 1000 and end 4500, this adds 3500. An end before the start adds 0. Resetting
        // to -1 makes a second stop without a new start a no-op.
        if (this.startTime != -1)
        {
            this.playTime += Math.max(endTime - this.startTime, 0L);
            this.startTime = -1L;
        }
    }


    public AdSystem getAdSystem()
    {
        return adSystem;
    }


    public String getAdTitle()
    {
        return adTitle;
    }


    public AdWrapper getWrapper()
    {
        return wrapper;
    }


    public String getAdvertiser()
    {
        return advertiser;
    }


    public String getDescription()
    {
        return description;
    }


    public int getDuration()
    {
        return duration;
    }


    public String getAdParameters()
    {
        return adParameters;
    }


    public String getExtensionsXml()
    {
        // Null when the advert has no extensions element; otherwise it is the element's own
        // toString.
        return extensions != null ? extensions.toString() : null;
    }


    public String getAdId()
    {
        return adId;
    }


    public String getIdPrefix()
    {
        return idPrefix;
    }


    public TrackingEvent getImpression()
    {
        return impression;
    }


    public LinearCreative getCreative()
    {
        return creative;
    }


    public TrackingEvent getLinearTrackingEvent(String event)
    {
        return creative.getTrackingEvent(event);
    }


    public Pricing getPricing()
    {
        return pricing;
    }


    public int getSequence()
    {
        return sequence;
    }


    /**
     * @return the playTime
     */
    public long getPlayTime()
    {
        return playTime;
    }


    public String getSurvey()
    {
        return survey;
    }


    @Override
    public String toString()
    {
        // Filler adverts print only their duration.
        if (isFiller())
        {
            return "\n-----\nAdvert\n-----\n - Filler duration:" + getDuration() + "\n";
        }

        StringBuilder impressionString = new StringBuilder();

        impressionString.append("\n*Impression(s):");

        if (impression != null)
        {
            for (String url : (List<String>) impression.getUrls())
            {
                impressionString.append("\n - ").append(url);
            }
        }
        else
        {
            impressionString.append("NONE");
        }

        String pricingString = " ";
        if (pricing != null)
        {
            pricingString += "Pricing:" + pricing.getValue();
            pricingString += "(" + pricing.getCurrency() + "," + pricing.getModel() + ")";
        }

        String adSystemString = " ";
        if (adSystem != null)
        {
            adSystemString += "AdSystem:" + adSystem.getName() + "(" + adSystem.getVersion() + ")";
        }

        StringBuilder advert = new StringBuilder();

        advert.append("\n-----\nAdvert\n-----").append("\n ID:").append(adId).append("(").append(idPrefix)
                .append(")").append(" duration:").append(getDuration()).append(" sequence:").append(sequence)
                .append(TextUtils.isEmpty(adTitle) ? " " : (" AdTitle:" + adTitle))
                .append(TextUtils.isEmpty(description) ? " " : (" Description:" + description))
                .append(adSystemString).append(TextUtils.isEmpty(advertiser) ? " " : (" Advertiser:" + advertiser))
                .append(!TextUtils.isEmpty(survey) ? (" Survey:" + survey) : " ");

        if (extensions != null)
        {
            advert.append("\n *Extensions:").append(getExtensionsXml());
        }

        if (wrapper != null)
        {
            advert.append("\n *Wrappers -\n");
            advert.append(wrapper.toString());
        }

        advert.append(pricingString).append(impressionString.toString()).append(creative.toString())
                .append(nonLinearAds.toString());

        return advert.toString();
    }
}
