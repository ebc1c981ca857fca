/*
 * Parses a VMAP or VAST XML byte array into a payload of ad breaks and adverts. parse drives an
 * XmlPullParser loop: it collects each start tag's attributes into a reused map and hands them to
 * ParseState.startElement, stores text events through setText, and calls endElement on each
 * closing tag. ParseState keeps nested scratch holders for the break, ad, non-linear group,
 * creative and icon. Start tags fill them from attributes, and end tags turn them into model
 * objects and reset them. At the end of the document, a vmap:VMAP root yields a VmapPayload of the
 * completed breaks plus stream info; otherwise any collected adverts yield a single-break
 * VastPayload, and anything else yields null.
 */
package com.velnodex.android.xml;

import android.text.TextUtils;

import analytic.AnalyticPayload;
import analytic.VastPayload;
import analytic.VmapPayload;
import com.velnodex.android.hls.analytic.Session;
import com.velnodex.android.hls.analytic.advert.Advert;
import com.velnodex.android.hls.analytic.advert.HtmlResource;
import com.velnodex.android.hls.analytic.advert.IframeResource;
import com.velnodex.android.hls.analytic.advert.VastIcon;
import com.velnodex.android.hls.analytic.advert.LinearCreative;
import com.velnodex.android.hls.analytic.advert.LinearTracking;
import com.velnodex.android.hls.analytic.advert.NonLinearAds;
import com.velnodex.android.hls.analytic.advert.NonLinearCreative;
import com.velnodex.android.hls.analytic.advert.Pricing;
import com.velnodex.android.hls.analytic.advert.Resource;
import com.velnodex.android.hls.analytic.advert.StaticResource;
import com.velnodex.util.Constant;
import com.velnodex.util.net.HttpFetcher;
import com.velnodex.util.net.HttpRequest;
import common.LogTag;
import model.AdBreak;
import model.AdSystem;
import model.AdWrapper;
import model.ClickInfo;
import model.TrackingEvent;
import support.Log2;
import support.ParseUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Parses XML data containing VMAP/VAST metadata.
 */
public abstract class AnalyticParser
{

    /**
     * Chooses which tracking maps a Tracking URL goes into. Under COMPANION neither branch in
     * endElement matches, so companion tracking URLs are dropped.
     */
    private static enum CreativeType
    {
        COMPANION, LINEAR, NONLINEAR
    }


    /**
     * Scratch data for the Icon element being parsed. A non-null program marks an icon as open,
     * and the resource tags then write into this holder instead of the creative.
     */
    private static class IconData
    {
        private String program;
        private int width;
        private int height;
        private String xPosition;
        private String yPosition;
        private String offset;
        private String duration;
        private String apiFramework;
        private String creativeType;
        /**
         * Keyed by Resource.ResourceType, so a second resource of the same type inside one icon
         * replaces the first.
         */
        private Map resources = new HashMap();
        private String clickThrough;
        private List clickTrackings = new ArrayList();
        private List iconViewTrackings = new ArrayList();
        private boolean active;
        private boolean xmlEncoded;

        /**
         * Fresh collections are allocated rather than cleared, so the ones just handed to VastIcon
         * are not altered by later parsing. Setting program back to null returns resource routing
         * to the creative.
         */
        void reset()
        {
            program = null;
            width = 0;
            height = 0;
            xPosition = null;
            yPosition = null;
            offset = null;
            duration = null;
            apiFramework = null;
            resources = new HashMap();
            clickThrough = null;
            creativeType = null;
            clickTrackings = new ArrayList();
            iconViewTrackings = new ArrayList();
            active = false;
            xmlEncoded = false;
        }
    }


    /**
     * Scratch data for the current Creative, shared by its Linear and NonLinear children. Closing
     * Linear consumes all of it and resets it. Closing NonLinear keeps adId, creativeId and
     * sequence, so sibling NonLinear elements inherit them.
     */
    private static class CreativeData
    {
        private String adId;
        private String creativeId;
        private int sequence;
        private String adParameters;
        /**
         * Event name of the Tracking tag now open, used as the key into the tracking maps;
         * progress events carry a fraction suffix such as progress-0.25.
         */
        private String trackingEvent;
        private String mediaUrl;
        /**
         * The creativeType attribute of a StaticResource outside an icon, passed to StaticResource
         * when the tag closes.
         */
        private String resourceCreativeType;
        /**
         * Set from the HTMLResource xmlEncoded attribute and passed to HtmlResource on close.
         */
        private boolean xmlEncoded;

        private int width;
        private int height;
        private int expandedWidth;
        private int expandedHeight;
        private boolean scalable;
        /**
         * startElement for NonLinear always overwrites this, using false when parseBoolean gives
         * null.
         */
        private boolean maintainAspectRatio = true;
        private String minSuggestedDuration;
        private int duration;
        private String apiFramework;
        /**
         * Holds the text of the first MediaFile closed after a VPAID MediaFile has set
         * apiFramework; it stays fixed until the next reset.
         */
        private String vpaidUrl;
        private String mediaType;

        private List clickTrackings = new ArrayList();
        /**
         * URLs from CustomClick tags, passed into ClickInfo with the click-through and click
         * trackings.
         */
        private List customClicks = new ArrayList();
        private Map resources = new HashMap();
        private String clickThrough;
        /**
         * Stack of open creative extension elements; the bottom entry is the CreativeExtensions
         * root, which popExtension stores in extension when it closes.
         */
        private List extensions = new ArrayList();
        private XmlElement extension;
        /**
         * Keyed by tracking event name; progress events go to progressTrackings instead, as
         * decided by TrackingEvent.isProgressEvent.
         */
        private Map trackings = new HashMap();
        private Map progressTrackings = new HashMap();
        private List icons = new ArrayList();
        /**
         * Raw skipoffset attribute of Linear, passed unparsed to LinearCreative.
         */
        private String skipOffset;

        /**
         * Like the other resets, this allocates new collections so that objects built from the
         * previous values keep their own.
         */
        void reset()
        {
            clickThrough = null;
            clickTrackings = new ArrayList();
            customClicks = new ArrayList();
            resources = new HashMap();
            extensions = new ArrayList();
            extension = null;
            trackings = new HashMap();
            progressTrackings = new HashMap();
            icons = new ArrayList();
            mediaUrl = null;
            skipOffset = null;
            adId = null;
            creativeId = null;
            sequence = 0;
            adParameters = null;
            resourceCreativeType = null;
            trackingEvent = null;
            xmlEncoded = false;
            width = 0;
            height = 0;
            expandedWidth = 0;
            expandedHeight = 0;
            scalable = false;
            maintainAspectRatio = true;
            minSuggestedDuration = null;
            duration = 0;
            apiFramework = null;
            mediaType = null;
            vpaidUrl = null;
        }
    }


    /**
     * Collects tracking maps and NonLinear creatives for the current NonLinearAds group. Closing
     * NonLinearAds wraps them into ad.nonLinearAds and resets this holder.
     */
    private static class NonLinearAdsState
    {
        private Map trackings = new HashMap();
        private Map progressTrackings = new HashMap();
        private List nonLinearCreatives = new ArrayList();

        void reset()
        {
            nonLinearCreatives = new ArrayList();
            trackings = new HashMap();
            progressTrackings = new HashMap();
        }
    }


    /**
     * Scratch data for the current Ad, filled by its child tags and consumed by Advert.create when
     * the Ad closes.
     */
    private static class AdState
    {
        private String adId;
        private int sequence;
        private boolean filler;
        /**
         * Filled only from a CreativeExtension whose type is com.velnodex.targetduration; it stays
         * 0 when none is present.
         */
        private int targetDuration;
        /**
         * Raw Duration text. It is also the denominator for time-based progress offsets, so
         * Duration must close before such a Tracking tag opens.
         */
        private String duration;
        private Pricing pricing;
        private String title;
        private String description;
        private String advertiser;
        private String survey;
        private String errorUrl;
        private AdSystem adSystem;
        private String adSystemVersion;
        /**
         * Pricing attributes are captured at the start tag because the price text only arrives at
         * the end tag.
         */
        private String pricingModel;
        private String pricingCurrency;
        private LinearCreative linearCreative;
        private NonLinearAds nonLinearAds;
        /**
         * Receives the finished Extensions root; adExtensions is the stack of open extension
         * elements used to build it.
         */
        private XmlElement adExtension;
        /**
         * One TrackingEvent that accumulates every Impression URL of the ad; it is created on the
         * first non-empty Impression.
         */
        private TrackingEvent impressions;
        private List adExtensions = new ArrayList();
        /**
         * The most recent AdWrapper, holding any earlier ones nested inside it.
         */
        private AdWrapper adWrapper;

        /**
         * Set by Linear, NonLinearAds or CompanionAds start tags; reset makes LINEAR the default.
         */
        private CreativeType creativeType;

        void reset()
        {
            creativeType = CreativeType.LINEAR;
            linearCreative = null;
            nonLinearAds = null;
            adExtension = null;
            adExtensions = new ArrayList();
            duration = null;
            sequence = 0;
            pricing = null;
            description = null;
            title = null;
            advertiser = null;
            survey = null;
            errorUrl = null;
            adSystem = null;
            adSystemVersion = null;
            pricingModel = null;
            pricingCurrency = null;
            impressions = null;
            adId = null;
            filler = false;
            targetDuration = 0;
            adWrapper = null;
        }
    }


    /**
     * The current break. In VMAP it is reset at each vmap:AdBreak close. VAST has no such tag, so
     * this holder accumulates every advert of the document, and parse reads it directly.
     */
    private static class AdBreakState
    {
        private List ads = new ArrayList();
        private Map trackings = new HashMap();
        /**
         * The event attribute of the vmap:Tracking tag now open; it is the key into trackings when
         * the tag closes.
         */
        private String trackingEvent;
        private long timeOffset;
        /**
         * In VMAP this comes from the velnodex:AdBreak duration attribute; in VAST it is the
         * running sum of advert durations.
         */
        private int duration;

        void reset()
        {
            ads = new ArrayList();
            trackings = new HashMap();
            trackingEvent = null;
            timeOffset = 0;
            duration = 0;
        }
    }


    /**
     * Event-handler state for one parse. It holds the completed VMAP breaks, the last text seen,
     * the extension-capture flags and the scratch holders that the start and end handlers share.
     */
    private static class ParseState
    {
        /**
         * Completed AdBreak objects, appended only when a vmap:AdBreak closes, so this stays empty
         * for VAST.
         */
        private final List ads = new ArrayList();

        /**
         * Only the most recent TEXT event is kept. endElement sets it back to null after each
         * closing tag.
         */
        private String text = null;
        /**
         * True between the start and end of a captured Extension. While set, unrecognised tags are
         * pushed onto ad.adExtensions and rebuilt as a tree.
         */
        private boolean inAdExtension;
        private boolean inCreativeExtension;
        /**
         * Set by the vmap:VMAP root. It stops advert durations being summed into the break and
         * makes parse return a VmapPayload.
         */
        private boolean isVmap;
        private Session session;

        /**
         * Filled from the velnodex:Stream attributes and reported in the VMAP payload.
         */
        private StreamInfo stream = new StreamInfo();

        AdBreakState adBreak = new AdBreakState();

        AdState ad = new AdState();

        NonLinearAdsState nonLinearAds = new NonLinearAdsState();

        CreativeData creative = new CreativeData();

        IconData icon = new IconData();

        ParseState(Session session)
        {
            this.session = session;
        }

        /**
         * Gives null for null or empty text and otherwise the trimmed text. Whitespace-only text
         * such as "  " passes the check and becomes "".
         */
        private String getText()
        {
            return !TextUtils.isEmpty(text) ? text.trim() : null;
        }

        /**
         * Pops the top element of the ad or creative extension stack. With pop it attaches the
         * element as a child of the new top, which rebuilds the nesting; without pop it treats the
         * element as the root and stores it. For example, with Extensions, Extension and Foo
         * stacked, closing Foo attaches it to Extension, closing Extension attaches that to
         * Extensions, and closing Extensions stores the tree. With pop the stack needs at least
         * two entries, and without pop it needs one.
         */
        private void popExtension(boolean inAd, boolean pop)
        {
            List extensions = inAd ? ad.adExtensions : creative.extensions;

            int size = extensions.size();
            XmlElement currE = (XmlElement) extensions.get(size - 1);
            extensions.remove(size - 1);

            if (pop)
            {
                ((XmlElement) extensions.get(size - 2)).addChild(currE);
            }
            else if (inAd)
            {
                ad.adExtension = currE;
            }
            else
            {
                creative.extension = currE;
            }
        }

        /**
         * Handles a closing tag in two independent chains: the first checks the VMAP break tags,
         * the second builds VAST objects from the scratch state. Text is then cleared for the next
         * element.
         */
        void endElement(String name)
        {

            // tag is named differently inside vmap and vast
            if (name.equals("vmap:AdBreak"))
            {
                // The break takes its offset, duration and tracking map from the scratch state;
                // the reset below gives the scratch new collections, so this break keeps its own.
                AdBreak adBreak = new AdBreak(this.adBreak.timeOffset, this.adBreak.duration, this.adBreak.trackings);

                // Adverts are attached only when the break has at least one.
                if (this.adBreak.ads.size() > 0)
                {
                    adBreak.setAdverts(this.adBreak.ads);
                }

                ads.add(adBreak);
                this.adBreak.reset();
            }
            else if (name.equals("vmap:Tracking"))
            {
                // Error-type VMAP tracking is dropped whatever URL it has.
                if (adBreak.trackingEvent.equals("error"))
                {
                    Log2.log(64, Constant.callerLocation(), "Discarding vmap event of type 'error'");
                }
                else if (!TextUtils.isEmpty(text))
                {
                    // Several vmap:Tracking tags with the same event add their URLs to one
                    // TrackingEvent, which is created with an empty ad id.
                    TrackingEvent trackingEvent = (TrackingEvent) adBreak.trackings.get(adBreak.trackingEvent);
                    if (trackingEvent == null)
                    {
                        trackingEvent = new TrackingEvent(adBreak.trackingEvent, "");
                        adBreak.trackings.put(adBreak.trackingEvent, trackingEvent);
                    }
                    trackingEvent.addUrl(text.trim());
                }
                else
                {
                    Log2.warn(LogTag.get(), "Discarding empty VMAP tracking URL");
                }
            }

            if (name.equals("Ad"))
            {
                // Advert.create can return null. Only non-null adverts join the break, and a null
                // one with an Error URL triggers the error ping below.
                final Advert advert = Advert.create(ad.adId, ad.duration, ad.sequence, ad.pricing,
                    ad.description, ad.title, ad.advertiser, ad.survey, ad.errorUrl, ad.adSystem, ad.linearCreative,
                    ad.nonLinearAds, ad.impressions, ad.filler, session.getOptions().getUserAgent(),
                    ad.adWrapper, ad.adExtension, ad.targetDuration);
                if (advert != null)
                {
                    // An advert with linear tracking gives that tracking the session.
                    if (advert.hasLinearTracking())
                    {
                        advert.getCreative().getLinearTracking().setSession(session);
                    }

                    adBreak.ads.add(advert);

                    // In VAST the break length is the sum of its adverts' durations. In VMAP it
                    // comes from the velnodex:AdBreak duration attribute.
                    if (!isVmap)
                    {
                        // For example, two VAST adverts whose getDuration values are 15000 and
                        // 30000 leave a break duration of 45000.
                        adBreak.duration += advert.getDuration();
                    }
                }
                else if (ad.errorUrl != null)
                {
                    // on a bad parse, the ad is NULL. Produce VAST error event 100
                    final String errorUrl = ad.errorUrl;
                    // The ping runs on a new single-thread executor with zero delay, so parsing
                    // does not wait on the network. shutdown still lets the queued task run, after
                    // which the thread ends.
                    ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
                    executor.schedule(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // The [ERRORCODE] macro in the URL is replaced with 100 before the
                            // silent fetch, which uses the session's user agent and retry limit.
                            HttpFetcher
                                .fetchSilently(new HttpRequest(errorUrl.replace("[ERRORCODE]", "100"), session.getOptions().getUserAgent(),
                                    session.getOptions().getMaxRetries()));
                        }

                    }, 0, TimeUnit.MILLISECONDS);
                    executor.shutdown();
                }
                // Reset after either outcome so the next Ad starts from defaults; the creative
                // holder is not reset here.
                ad.reset();
            }
            else if (name.equals("ClickThrough"))
            {
                // ClickThrough and NonLinearClickThrough write the same field, so the last one
                // closed before the creative is consumed wins.
                creative.clickThrough = getText();
            }
            else if (name.equals("NonLinearClickThrough"))
            {
                creative.clickThrough = getText();
            }
            else if (name.equals("IconClickThrough"))
            {
                // Without an IconClickThrough the icon gets no ClickInfo, and its
                // IconClickTracking URLs are not passed on.
                icon.clickThrough = getText();
            }
            else if (name.equals("ClickTracking"))
            {
                // Null or empty text is logged and skipped rather than adding a blank URL.
                if (!TextUtils.isEmpty(text))
                {
                    creative.clickTrackings.add(text.trim());
                }
                else
                {
                    Log2.warn(LogTag.get(), "Discarding empty click tracking URL");
                }
            }
            else if (name.equals("NonLinearClickTracking"))
            {
                // Shares the click tracking list with ClickTracking, so both end up in the same
                // ClickInfo.
                if (!TextUtils.isEmpty(text))
                {
                    creative.clickTrackings.add(text.trim());
                }
                else
                {
                    Log2.warn(LogTag.get(), "Discarding empty Nonlinear click tracking URL");
                }
            }
            else if (name.equals("IconClickTracking"))
            {
                if (!TextUtils.isEmpty(text))
                {
                    icon.clickTrackings.add(text.trim());
                }
                else
                {
                    Log2.warn(LogTag.get(), "Discarding empty Icon click tracking URL");
                }
            }
            else if (name.equals("CustomClick"))
            {
                if (!TextUtils.isEmpty(text))
                {
                    creative.customClicks.add(text.trim());
                }
                else
                {
                    Log2.warn(LogTag.get(), "Discarding empty custom click URL");
                }
            }
            else if (name.equals("IconViewTracking"))
            {
                if (!TextUtils.isEmpty(text))
                {
                    icon.iconViewTrackings.add(text.trim());
                }
                else
                {
                    Log2.warn(LogTag.get(), "Discarding empty Icon view tracking URL");
                }
            }
            else if (name.equals("Linear"))
            {
                // The ClickInfo gathers the click-through, click trackings and custom clicks
                // collected since the creative was last reset.
                ClickInfo clickInfo = new ClickInfo(creative.clickThrough, creative.clickTrackings, creative.customClicks);

                // A VPAID LinearTracking is built only when a VPAID MediaFile set apiFramework; in
                // all other cases it is null.
                LinearTracking vpaidTracking = null;
                if (!TextUtils.isEmpty(creative.apiFramework) &&
                    creative.apiFramework.equalsIgnoreCase("VPAID"))
                {
                    vpaidTracking = new LinearTracking(creative.vpaidUrl, creative.mediaType, creative.apiFramework);
                }

                // The LinearCreative is built from the creative's collections; the reset after it
                // gives the holder new ones.
                ad.linearCreative = new LinearCreative(creative.creativeId, creative.adId, creative.sequence, creative.skipOffset, creative.adParameters,
                    creative.progressTrackings, creative.trackings, clickInfo, creative.icons, creative.mediaUrl,
                    vpaidTracking, creative.extension);
                creative.reset();
            }
            else if (name.equals("NonLinearAds"))
            {
                // Wraps everything collected since NonLinearAds opened, then resets the group
                // holder for the next one.
                ad.nonLinearAds = new NonLinearAds(nonLinearAds.trackings, nonLinearAds.progressTrackings,
                    nonLinearAds.nonLinearCreatives);
                nonLinearAds.reset();
            }
            else if (name.equals("NonLinear"))
            {
                ClickInfo clickInfo = new ClickInfo(creative.clickThrough, creative.clickTrackings, creative.customClicks);

                NonLinearCreative nonLinearCreative =
                    new NonLinearCreative(creative.creativeId, creative.adId, creative.sequence,
                        creative.adParameters, clickInfo, creative.resources, creative.width, creative.height,
                        creative.expandedWidth, creative.expandedHeight, creative.scalable,
                        creative.maintainAspectRatio, creative.minSuggestedDuration,
                        creative.duration, creative.extension);

                nonLinearAds.nonLinearCreatives.add(nonLinearCreative);
                // The Creative-level identifiers are saved across the reset so that a following
                // NonLinear in the same Creative keeps them.
                String adId = creative.adId;
                String creativeId = creative.creativeId;
                int sequence = creative.sequence;
                creative.reset();
                creative.adId = adId;
                creative.creativeId = creativeId;
                creative.sequence = sequence;
            }
            else if (name.equals("Icon"))
            {
                // ClickInfo stays null unless IconClickThrough has text.
                ClickInfo clickInfo = null;
                if (!TextUtils.isEmpty(icon.clickThrough))
                {
                    clickInfo = new ClickInfo(icon.clickThrough, icon.clickTrackings, new ArrayList());
                }
                VastIcon icon2 = new VastIcon(icon.program, icon.width, icon.height, icon.xPosition, icon.yPosition,
                    icon.offset, icon.duration, icon.apiFramework, icon.resources, clickInfo, icon.iconViewTrackings);
                creative.icons.add(icon2);
                // Resetting clears program, so later resource tags go back to the creative.
                icon.reset();
            }
            else if (name.equals("MediaFile"))
            {
                // vpaidUrl is filled only once per creative, from the first MediaFile closed after
                // apiFramework became VPAID.
                if (!TextUtils.isEmpty(creative.apiFramework) && creative.apiFramework.equalsIgnoreCase("VPAID") && TextUtils.isEmpty(creative.vpaidUrl))
                {
                    creative.vpaidUrl = getText();
                }
                // mediaUrl is overwritten on every MediaFile close, so the last media file in the
                // Linear wins.
                creative.mediaUrl = getText();
            }
            else if (name.equals("AdParameters"))
            {
                creative.adParameters = getText();
            }
            else if (name.equals("Duration"))
            {
                ad.duration = getText();
            }
            else if (name.equals("AdTitle"))
            {
                ad.title = getText();
                // Only a trimmed title exactly equal to "filler" (case-sensitive) marks the ad as
                // filler.
                if (ad.title != null && ad.title.equals("filler"))
                {
                    ad.filler = true;
                }
            }
            else if (name.equals("Description"))
            {
                ad.description = getText();
            }
            else if (name.equals("Advertiser"))
            {
                ad.advertiser = getText();
            }
            else if (name.equals("Survey"))
            {
                ad.survey = getText();
            }
            else if (name.equals("Error"))
            {
                ad.errorUrl = getText();
            }
            else if (name.equals("Pricing"))
            {
                // Combines the price text with the model and currency captured when Pricing
                // opened.
                ad.pricing = new Pricing(getText(), ad.pricingCurrency, ad.pricingModel);
            }
            else if (name.equals("AdSystem"))
            {
                // Combines the AdSystem text with the version attribute captured at the start tag.
                ad.adSystem = new AdSystem(getText(), ad.adSystemVersion);
            }
            else if (name.equals("Impression"))
            {
                // The first non-empty Impression creates a TrackingEvent named "Impression" with
                // the ad's id, and later ones add their URLs to it.
                if (!TextUtils.isEmpty(text))
                {
                    (ad.impressions == null ? ad.impressions = new TrackingEvent(name, ad.adId) : ad.impressions).addUrl(
                        text.trim());
                }
                else
                {
                    Log2.warn(LogTag.get(), "Discarding empty Impression");
                }
            }
            else if (name.equals("StaticResource"))
            {
                // A non-null icon.program means an Icon is open, so the resource belongs to the
                // icon; otherwise it belongs to the creative.
                if (icon.program == null)
                {
                    // Creative resources follow the session's cache option, while icon resources
                    // are always built with caching off.
                    creative.resources.put(Resource.ResourceType.STATIC,
                        new StaticResource(creative.resourceCreativeType, getText(), session.getOptions().isCacheEnabled()));
                }
                else
                {
                    icon.resources.put(Resource.ResourceType.STATIC,
                        new StaticResource(icon.creativeType, getText(), false));
                }
            }
            else if (name.equals("HTMLResource"))
            {
                if (icon.program == null)
                {
                    creative.resources
                        .put(Resource.ResourceType.HTML, new HtmlResource(getText(), creative.xmlEncoded));
                }
                else
                {
                    icon.resources.put(Resource.ResourceType.HTML, new HtmlResource(getText(), icon.xmlEncoded));
                }
            }
            else if (name.equals("iFrameResource"))
            {
                if (icon.program == null)
                {
                    creative.resources.put(Resource.ResourceType.IFRAME,
                        new IframeResource(getText(), session.getOptions().isCacheEnabled()));
                }
                else
                {
                    icon.resources.put(Resource.ResourceType.IFRAME, new IframeResource(getText(), false));
                }
            }
            else if (name.equals("Tracking"))
            {
                // In a Linear, events go to the progress or plain map of the creative. In
                // NonLinearAds only events accepted by isNonLinearEvent are kept, in the group's
                // maps. Under CompanionAds map stays null, and the URL is dropped.
                if (!TextUtils.isEmpty(text))
                {
                    Map map = null;

                    if (ad.creativeType == CreativeType.LINEAR)
                    {
                        map = TrackingEvent.isProgressEvent(creative.trackingEvent) ? creative.progressTrackings : creative.trackings;
                    }
                    else if (ad.creativeType == CreativeType.NONLINEAR &&
                        TrackingEvent.isNonLinearEvent(creative.trackingEvent))
                    {

                        map = TrackingEvent.isProgressEvent(creative.trackingEvent) ? nonLinearAds.progressTrackings :
                            nonLinearAds.trackings;
                    }

                    if (map != null)
                    {
                        // URLs for a repeated event name are appended to one TrackingEvent keyed
                        // by that name and tied to the ad id.
                        TrackingEvent trackingEvent = (TrackingEvent) map.get(creative.trackingEvent);
                        if (trackingEvent == null)
                        {
                            trackingEvent = new TrackingEvent(creative.trackingEvent, ad.adId);
                            map.put(creative.trackingEvent, trackingEvent);
                        }
                        trackingEvent.addUrl(text.trim());
                    }
                }
                else
                {
                    Log2.warn(LogTag.get(), "Discarding empty tracking URL");
                }
            }
            else if (name.equals("Extensions"))
            {
                // Closing Extensions pops the root off the stack and stores it as the ad's
                // extension tree.
                popExtension(true, false);
            }
            else if (name.equals("Extension") && inAdExtension)
            {
                // Attaches the finished Extension to the Extensions element below it and leaves
                // capture mode.
                popExtension(true, true);
                inAdExtension = false;
            }
            else if (inAdExtension)
            {
                // Inside a captured Extension, a closing tag that matches the top of the stack
                // receives its text and is attached to its parent. Closing tags that do not match
                // the top are ignored.
                int size = ad.adExtensions.size();
                if (size > 0)
                {
                    XmlElement xmlElement = (XmlElement) ad.adExtensions.get(size - 1);
                    if (name.equals(xmlElement.getTag()))
                    {
                        xmlElement.setText(getText());
                        popExtension(true, true);
                    }
                }
            }
            else if (name.equals("CreativeExtensions"))
            {
                // Closing CreativeExtensions pops the root and stores it on the creative, which
                // then goes into a LinearCreative or NonLinearCreative.
                popExtension(false, false);
            }
            else if (name.equals("CreativeExtension") && inCreativeExtension)
            {
                // Attaches the finished CreativeExtension to its parent and leaves
                // creative-capture mode.
                popExtension(false, true);
                inCreativeExtension = false;
            }
            else if (inCreativeExtension)
            {
                // Mirrors the ad extension case, applied to the creative extension stack.
                int size = creative.extensions.size();
                if (size > 0)
                {
                    XmlElement xmlElement = (XmlElement) creative.extensions.get(size - 1);
                    if (name.equals(xmlElement.getTag()))
                    {
                        xmlElement.setText(getText());
                        popExtension(false, true);
                    }
                }
            }
            // Without this, in <a><b>x</b></a> the close of a would see the text x from b.
            text = null;
        }

        /**
         * Handles an opening tag by copying the attributes it needs into the scratch state. parse
         * clears the map after this returns, so nothing may read it later.
         */
        void startElement(String name, HashMap atts)
        {

            // initialise AdBreak data for VMAP
            if (name.equals("vmap:VMAP"))
            {
                // Marks the document as VMAP. This changes how break durations are set and which
                // payload parse returns.
                isVmap = true;
            }
            else if (name.equals("velnodex:Stream"))
            {
                stream.urlDomain = (String) atts.get("urlDomain");
                stream.urlSuffix = (String) atts.get("urlSuffix");
                stream.id = (String) atts.get("id");

                String dur = (String) atts.get("duration");
                if (!TextUtils.isEmpty(dur))
                {
                    // Duration is parsed only when present; otherwise it stays 0.
                    stream.duration = ParseUtils.parseTime(dur);
                }

                String pdtStart = (String) atts.get("pdtstart");
                String pdtEnd = (String) atts.get("pdtend");
                // Both PDT attributes are required. The pattern has milliseconds but no zone, so
                // SimpleDateFormat uses the default time zone. A parse failure is ignored, leaving
                // the fields not yet assigned null.
                if (!TextUtils.isEmpty(pdtStart) && !TextUtils.isEmpty(pdtEnd))
                {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.ENGLISH);
                    try
                    {
                        stream.pdtStart = sdf.parse(pdtStart);
                        stream.pdtEnd = sdf.parse(pdtEnd);
                    }
                    catch (ParseException p)
                    {
                    }
                }
            }
            else if (name.equals("vmap:AdBreak"))
            {
                // Start offset of the break, converted from its text form by ParseUtils.parseTime.
                adBreak.timeOffset = ParseUtils.parseTime((String) atts.get("timeOffset"));
            }
            else if (name.equals("velnodex:AdBreak"))
            {
                // Sets the VMAP break length; endElement skips summing advert durations when
                // isVmap is true.
                adBreak.duration = ParseUtils.parseTime((String) atts.get("duration"));
            }
            else if (name.equals("vmap:Tracking"))
            {
                // Remembered until vmap:Tracking closes, when the URL text is filed under this
                // event.
                adBreak.trackingEvent = (String) atts.get("event");
            }
            else if (name.equals("Ad"))
            {
                // create a new set of data for this vast ad
                ad.adId = (String) atts.get("id");
                // A missing or unparseable sequence becomes 0.
                Integer sequence = ParseUtils.parseInteger((String) atts.get("sequence"));
                ad.sequence = sequence != null ? sequence : 0;
            }
            else if (name.equals("AdWrapper"))
            {
                // Capture adsystem, adid and creativeid attributes of AdWrapper
                String adSystem = (String) atts.get("AdSystem");
                // Missing or empty AdSystem, creativeId and id attributes become empty strings.
                String creativeId = (String) atts.get("creativeId");
                String id = (String) atts.get("id");
                id = TextUtils.isEmpty(id) ? "" : id;
                creativeId = TextUtils.isEmpty(creativeId) ? "" : creativeId;
                adSystem = TextUtils.isEmpty(adSystem) ? "" : adSystem;

                AdWrapper adWrapper = new AdWrapper(id, creativeId, adSystem);

                // capture old adwrapper(s) if any
                if (ad.adWrapper != null)
                {
                    // Chains wrappers, so for AdWrapper A then B the ad ends with B, which
                    // contains A.
                    adWrapper.addWrapper(ad.adWrapper);
                }

                ad.adWrapper = adWrapper;

            }
            else if (name.equals("Creative"))
            {
                // The Creative's AdID, id and sequence are carried into the Linear or NonLinear
                // creative built on close.
                creative.adId = (String) atts.get("AdID");
                creative.creativeId = (String) atts.get("id");
                Integer sequence = ParseUtils.parseInteger((String) atts.get("sequence"));
                creative.sequence = sequence != null ? sequence : 0;
            }
            else if (name.equals("Linear"))
            {
                // Sets routing for Tracking tags to the creative's own maps.
                ad.creativeType = CreativeType.LINEAR;
                creative.skipOffset = (String) atts.get("skipoffset");
            }
            else if (name.equals("Icon"))
            {
                // Missing or unparseable icon dimensions become 0.
                Integer width = ParseUtils.parseInteger((String) atts.get("width"));
                icon.width = width != null ? width : 0;

                Integer height = ParseUtils.parseInteger((String) atts.get("height"));
                icon.height = height != null ? height : 0;

                // A non-null program routes the resource tags that follow into this icon until
                // Icon closes.
                icon.program = (String) atts.get("program");
                // optional strings
                icon.xPosition = (String) atts.get("xPosition");
                icon.yPosition = (String) atts.get("yPosition");
                icon.offset = (String) atts.get("offset");
                icon.duration = (String) atts.get("duration");
                icon.apiFramework = (String) atts.get("apiFramework");

            }
            else if (name.equals("MediaFile"))
            {
                // Only a VPAID media file records its type and apiFramework; other media files
                // leave these fields unchanged.
                String apiFramework = (String) atts.get("apiFramework");
                if (!TextUtils.isEmpty(apiFramework) && apiFramework.equalsIgnoreCase("VPAID"))
                {
                    creative.mediaType = (String) atts.get("type");
                    creative.apiFramework = apiFramework;
                }
            }
            else if (name.equals("NonLinearAds"))
            {
                // Tracking tags that follow now go into the NonLinearAds group's maps.
                ad.creativeType = CreativeType.NONLINEAR;
            }
            else if (name.equals("NonLinear"))
            {
                // Each missing or unparseable size or flag attribute becomes 0 or false.
                Integer width = ParseUtils.parseInteger((String) atts.get("width"));
                creative.width = width != null ? width : 0;
                Integer height = ParseUtils.parseInteger((String) atts.get("height"));
                creative.height = height != null ? height : 0;
                Integer expandedWidth = ParseUtils.parseInteger((String) atts.get("expandedWidth"));
                creative.expandedWidth = expandedWidth != null ? expandedWidth : 0;
                Integer expandedHeight = ParseUtils.parseInteger((String) atts.get("expandedHeight"));
                creative.expandedHeight = expandedHeight != null ? expandedHeight : 0;
                Boolean scalable = ParseUtils.parseBoolean((String) atts.get("scalable"));
                creative.scalable = scalable != null ? scalable : false;
                Boolean maintainARatio = ParseUtils.parseBoolean((String) atts.get("MaintainAspectRatio"));
                creative.maintainAspectRatio = maintainARatio != null ? maintainARatio : false;
            }
            else if (name.equals("CompanionAds"))
            {
                // Tracking tags under CompanionAds find no map in endElement and are dropped.
                ad.creativeType = CreativeType.COMPANION;

            }
            else if (name.equals("StaticResource"))
            {
                if (icon.program == null)
                {
                    // Kept until StaticResource closes, when it is passed to StaticResource.
                    creative.resourceCreativeType = (String) atts.get("creativeType");
                }
                else
                {
                    icon.creativeType = (String) atts.get("creativeType");
                }
            }
            else if (name.equals("HTMLResource"))
            {
                if (icon.program == null)
                {
                    // "true" in any case or "1" sets the flag, and any other value clears it; an
                    // absent attribute leaves the previous value.
                    String temp = (String) atts.get("xmlEncoded");
                    if (temp != null)
                    {
                        creative.xmlEncoded = temp.equalsIgnoreCase("true") || temp.equals("1");
                    }
                }
                else
                {
                    // For an icon, creativeType is read from HTMLResource as well as from
                    // StaticResource.
                    icon.creativeType = (String) atts.get("creativeType");
                    String temp = (String) atts.get("xmlEncoded");
                    if (temp != null)
                    {
                        icon.xmlEncoded = temp.equalsIgnoreCase("true") || temp.equals("1");
                    }
                }
            }
            else if (name.equals("Tracking"))
            {
                // This name is the map key when the Tracking tag closes; a progress event with an
                // offset gets a fraction suffix below.
                creative.trackingEvent = (String) atts.get("event");

                // append '-value' to progress event
                if (creative.trackingEvent.equals("progress"))
                {
                    String value = (String) atts.get("offset");
                    if (!TextUtils.isEmpty(value))
                    {
                        float offset;

                        // This drops the last character, expecting the '%' to come last. Offset
                        // 25% gives progress-0.25, and an unparseable number gives progress-0.0.
                        if (value.contains("%"))
                        {
                            value = value.substring(0, value.length() - 1);
                            Float val = ParseUtils.parseFloat(value);
                            offset = val != null ? val / 100 : 0.0f;
                        }
                        else
                        {
                            // Without %, the offset becomes a fraction of the ad's Duration, both
                            // converted by parseTime. An offset one quarter of the duration
                            // therefore gives progress-0.25.
                            offset = (float) ParseUtils.parseTime(value) / ParseUtils.parseTime(ad.duration);
                        }

                        // The float is appended in its string form, for example progress-0.25 or
                        // progress-0.0.
                        creative.trackingEvent = creative.trackingEvent + "-" + offset;
                    }
                }
            }
            else if (name.equals("AdSystem"))
            {
                // The version is kept until AdSystem closes and is combined with its text there.
                ad.adSystemVersion = (String) atts.get("version");
            }
            else if (name.equals("Pricing"))
            {
                // The model is stored upper-cased; for example "cpm" becomes "CPM".
                ad.pricingModel = ((String) atts.get("model")).toUpperCase();
                ad.pricingCurrency = (String) atts.get("currency");
            }
            else if (name.equals("Extensions"))
            {
                // Pushes the Extensions root as the bottom of the ad extension stack.
                ad.adExtensions.add(new XmlElement(name, atts));
            }
            else if (name.equals("Extension"))
            {
                // A missing type becomes "", which is then captured.
                String type = (String) atts.get("type");
                type = (type != null) ? type : "";

                // Extensions whose type contains com.velnodex are not captured. inAdExtension stays
                // false, so their child tags and closing tag are not stacked.
                if(!type.contains("com.velnodex"))
                {
                    inAdExtension = true;
                    ad.adExtensions.add(new XmlElement(name, atts));
                }
            }
            else if (name.equals("CreativeExtensions"))
            {
                creative.extensions.add(new XmlElement(name, atts));
            }
            else if (name.equals("CreativeExtension"))
            {
                String type = (String) atts.get("type");
                type = (type != null) ? type : "";

                // This extension only supplies ad.targetDuration; it is not stacked, and
                // inCreativeExtension stays false.
                if(type.equals("com.velnodex.targetduration"))
                {
                    Integer value = ParseUtils.parseInteger((String) atts.get("targetDuration"));
                    ad.targetDuration = value != null ? value : 0;
                }
                else
                {
                    inCreativeExtension = true;
                    creative.extensions.add(new XmlElement(name, atts));
                }
            }
            else if (inAdExtension)
            {
                // While an Extension is captured, each unrecognised child tag is pushed so its
                // close can attach it to its parent.
                ad.adExtensions.add(new XmlElement(name, atts));
            }
            else if (inCreativeExtension)
            {
                creative.extensions.add(new XmlElement(name, atts));
            }
        }

        /**
         * Overwrites any earlier text; endElement clears it after each closing tag.
         */
        void setText(String text)
        {
            this.text = text;
        }
    }


	/**
	 * Parses the bytes as UTF-8 and returns a VMAP or VAST payload that carries the raw bytes and
	 * cnt. It returns null on parser or I/O failure, or when a non-VMAP document yields no advert.
	 */
	public static AnalyticPayload parse(byte[] bytes, Session session, int cnt)
	{		
		try {

			ByteArrayInputStream bis = new ByteArrayInputStream(bytes);
			XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
			parser.setInput(bis, "UTF-8");
			ParseState state = new ParseState(session);

            // Map to store the values of tag attributes
			HashMap atts = new HashMap(3);

            // loop over all of the XML tags, reading the attribute values into a map
            // and then processing the entire tag in startElement

			int event = parser.getEventType();
			// Pull loop: each event is handed to ParseState until the end of the document.
			while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_TAG:
                        // Attributes are copied into the shared map, which startElement reads by
                        // name.
                        for (int i = 0; i < parser.getAttributeCount(); i++)
                        {
                            atts.put(parser.getAttributeName(i),
                                parser.getAttributeValue(i));
                        }
                        state.startElement(parser.getName(), atts);
                        // Cleared so that attributes of this tag never appear in the next one.
                        atts.clear();
                        break;
                    // XmlPullParser.next() also reports CDATA sections as TEXT, so CDATA-wrapped
                    // URLs reach setText.
                    case XmlPullParser.TEXT:
                        state.setText(parser.getText());
                        break;
                    case XmlPullParser.END_TAG:
                        // As the last case, END_TAG needs no break.
                        state.endElement(parser.getName());
                }
                event = parser.next();
            }

            // VMAP is checked first, so a VMAP document returns its breaks even when it has none.
            if (state.isVmap)
            {
                if ((Log2.flags & 0x40) > 0)
                {
                    Log2.log(64, LogTag.get(), "\n--------------- VMAP PARSING SUMMARY ---------------");
                    Log2.log(64, LogTag.get(), " * Number of Ad Breaks: " + state.ads.size());
                    Log2.log(64, LogTag.get(), " * Stream duration: " + state.stream.duration + "ms\n");
                    Log2.log(64, LogTag.get(), "--------------- END PARSING SUMMARY ----------------\n");
                }

                // The VMAP payload takes the completed breaks and the velnodex:Stream values,
                // which are null or 0 when the tag is absent.
                return new VmapPayload(state.ads, state.stream.id, state.stream.duration, state.stream.urlDomain,
                    state.stream.urlSuffix, state.stream.pdtStart, state.stream.pdtEnd, bytes, cnt);
            }
            else if (state.adBreak.ads.size() > 0)
            {
                // if this response was not a vmap then create a payload for a single ad break
                if ((Log2.flags & 0x40) > 0)
                {
                    Log2.log(64, LogTag.get(), "\n--------------- VAST PARSING SUMMARY ---------------");
                    for (Advert ad : (List<Advert>) state.adBreak.ads)
                    {
                        Log2.log(64, LogTag.get(), ad.toString());
                    }
                    Log2.log(64, LogTag.get(), "--------------- END PARSING SUMMARY ----------------\n");
                }

                // The break's offset comes from the first advert's play time, and its duration
                // from the sum built up in endElement.
                final long timeOffset = ((Advert) state.adBreak.ads.get(0)).getPlayTime();
                AdBreak adBreak = new AdBreak(timeOffset, state.adBreak.duration);
                adBreak.setAdverts(state.adBreak.ads);
                return new VastPayload(adBreak, bytes, cnt);
            }
        }
        catch (XmlPullParserException e) {
	        // Parser and I/O failures are logged and fall through to the null return.
	        Log2.error(LogTag.get(), "Failed to parse VMAP",e);
	    }
        catch (IOException e) {
            Log2.error(LogTag.get(), "Failed to parse VMAP",e);
        }
        // Reached on failure, or for a non-VMAP document with no adverts.
        return null;
    }

	/**
	 * Holds the velnodex:Stream attributes. Fields keep their defaults, null and 0, when the tag
	 * or an attribute is absent.
	 */
	private static class StreamInfo
	{
		private String id;
		private int duration;
		private String urlDomain;
		private String urlSuffix;
		private Date pdtStart;
		private Date pdtEnd;
	}
}
