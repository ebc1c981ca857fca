/*
 * Extends the ExoPlayer DASH manifest parser with adjustments applied while a manifest is read.
 * When base-URL parsing is on, parse buffers the whole stream and walks it once with parseBaseUrls
 * to collect per-period base URLs into periodBaseUrls. It then hands a second copy to the
 * superclass, whose calls back into parsePeriod consume those lists in order through periodIndex.
 * ContentProtection elements become DRM scheme data with extra ways to find the scheme UUID,
 * segment durations can be forced from durationOverride, and video adaptation sets can be
 * regrouped per period. Dynamic manifests lacking a Location are rebuilt afterwards with the
 * request URI as location.
 */
package com.branovex.android.player;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;

import com.branovex.android.PlayerSDK;
import com.branovex.android.drm.DrmUtils;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.drm.DrmInitData;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import defaults.Defaults;
import com.google.android.exoplayer2.util.Log;
import com.google.android.exoplayer2.extractor.mp4.PsshAtomUtil;
import com.google.android.exoplayer2.source.dash.manifest.AdaptationSet;
import com.google.android.exoplayer2.source.dash.manifest.DashManifest;
import com.google.android.exoplayer2.source.dash.manifest.Descriptor;
import com.google.android.exoplayer2.source.dash.manifest.EventStream;
import com.google.android.exoplayer2.source.dash.manifest.Period;
import com.google.android.exoplayer2.source.dash.manifest.RangedUri;
import com.google.android.exoplayer2.source.dash.manifest.Representation;
import com.google.android.exoplayer2.source.dash.manifest.SegmentBase;
import com.google.android.exoplayer2.source.dash.manifest.UrlTemplate;
import com.google.android.exoplayer2.util.Util;
import com.google.common.base.Ascii;
import com.google.android.exoplayer2.util.XmlPullParserUtil;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Manifest parser that can read the base URLs of all periods up front and that can merge
 * switchable video adaptation sets.
 */
public class DashManifestParser extends com.google.android.exoplayer2.source.dash.manifest.DashManifestParser {
    /**
     * When true, parse reads the stream fully into memory so it can be parsed twice: once for base
     * URLs and once for the manifest itself.
     */
    private final boolean parsesBaseUrls;
    /**
     * When true, buildPeriod regroups the period's video adaptation sets before the period is
     * built.
     */
    private final boolean mergeAdaptationSets;
    /**
     * Used as the minimum update period in milliseconds, but only for dynamic manifests without a
     * Location and only when greater than zero; otherwise the manifest's own value stays.
     */
    private final long minimumUpdatePeriod;
    /**
     * Segment duration in milliseconds applied to every segment template; C.TIME_UNSET leaves the
     * manifest's durations as they are.
     */
    private final long durationOverride;

    /**
     * Hold the audioSamplingRate and codecs attributes of the adaptation set being parsed; they
     * are set only while the superclass parses that set and are reset right after.
     */
    private int audioSamplingRate = -1;
    private String codecs = null;

    /**
     * One list of base URLs per entry, filled by parseBaseUrls in document order; stays null when
     * base-URL parsing is off, so parsePeriod keeps the superclass base URL.
     */
    private List<List<String>> periodBaseUrls;
    /**
     * Counts parsePeriod calls during the current parse; reset to zero at the start of parse so a
     * reused parser indexes from the first period again.
     */
    private int periodIndex = 0;

    public DashManifestParser(boolean parseBaseUrls, boolean mergeAdaptationSets, long minimumUpdatePeriod, long durationOverride, long manifestParsedTimeUs) {
        super();
        this.parsesBaseUrls = parseBaseUrls;
        this.mergeAdaptationSets = mergeAdaptationSets;
        this.minimumUpdatePeriod = minimumUpdatePeriod;
        this.durationOverride = durationOverride;
    }

    @Override
    protected AdaptationSet parseAdaptationSet(XmlPullParser xpp, String baseUrl, SegmentBase segmentBase, long periodDurationMs, long baseUrlAvailabilityTimeOffsetUs, long segmentBaseAvailabilityTimeOffsetUs, long periodStartUnixTimeMs, long timeShiftBufferDepthMs) throws IOException, XmlPullParserException {
        // Read before the superclass consumes the element, because attributes are only available
        // while the parser sits on the start tag.
        audioSamplingRate = parseInt(xpp, "audioSamplingRate", -1);
        codecs = xpp.getAttributeValue(null, "codecs");
        AdaptationSet as = super.parseAdaptationSet(xpp, baseUrl, segmentBase, periodDurationMs, baseUrlAvailabilityTimeOffsetUs, segmentBaseAvailabilityTimeOffsetUs, periodStartUnixTimeMs, timeShiftBufferDepthMs);
        // Reset so values from this set don't carry over into a later set's parse.
        audioSamplingRate = -1;
        codecs = null;
        return as;
    }

    @Override
    protected int parseAudioChannelConfiguration(XmlPullParser xpp) throws IOException, XmlPullParserException {
        try {
            // When the superclass throws NumberFormatException for the value, the fallback below
            // reads it instead.
            return super.parseAudioChannelConfiguration(xpp);
        } catch (NumberFormatException e) {
            // Fall back to reading the value as a hexadecimal channel mask and counting the known bits
            int channelCount = 0;
            // The value attribute is read as hex, defaulting to 0 (no channels) when absent; each
            // of the six tested bits adds one channel and other bits are ignored. For example
            // "A001" is 0xA001, which has 0x8000, 0x2000 and 0x1 set, giving 3. A value that isn't
            // valid hex throws NumberFormatException again out of this method.
            long channelMap = Long.parseLong(parseString(xpp, "value", "0"), 16);
            if ((channelMap & 0x8000) == 0x8000) {
                channelCount += 1;
            }
            if ((channelMap & 0x4000) == 0x4000) {
                channelCount += 1;
            }
            if ((channelMap & 0x2000) == 0x2000) {
                channelCount += 1;
            }
            if ((channelMap & 0x1000) == 0x1000) {
                channelCount += 1;
            }
            if ((channelMap & 0x800) == 0x800) {
                channelCount += 1;
            }
            if ((channelMap & 0x1) == 0x1) {
                channelCount += 1;
            }
            // Advances to the closing AudioChannelConfiguration tag so the caller resumes after
            // this element.
            do {
                xpp.next();
            } while (!XmlPullParserUtil.isEndTag(xpp, "AudioChannelConfiguration"));
            return channelCount;
        }
    }

    @Override
    protected Pair<String, DrmInitData.SchemeData> parseContentProtection(XmlPullParser xpp) throws IOException, XmlPullParserException {
        String schemeType = null;
        UUID uuid = null;
        DrmInitData.SchemeData data = null;
        UUID[] keyIds = null;
        byte[] psshData = null;

        // Without a schemeIdUri, no scheme type, key IDs or UUID come from attributes; only a pssh
        // child can still supply a UUID.
        String schemeIdUri = xpp.getAttributeValue(null, "schemeIdUri");
        if (schemeIdUri != null) {
            schemeType = xpp.getAttributeValue(null, "value");
            // default_KID may hold several UUIDs separated by whitespace; each must be in UUID
            // string form or UUID.fromString throws IllegalArgumentException.
            String defaultKids = XmlPullParserUtil.getAttributeValueIgnorePrefix(xpp, "default_KID");
            if (!TextUtils.isEmpty(defaultKids)) {
                String[] kids = defaultKids.split("\\s+");
                if (kids.length > 0) {
                    keyIds = new UUID[kids.length];
                    for (int i = 0; i < kids.length; i++) {
                        keyIds[i] = UUID.fromString(kids[i]);
                    }
                }
            }
            // The URI is lower-cased before matching, so case differences still match; unlisted
            // schemes leave uuid null.
            switch (Ascii.toLowerCase(schemeIdUri)) {
                case "urn:mpeg:dash:mp4protection:2011":
                    // For the common scheme a PSSH box is built from the default key IDs only when
                    // some were given; otherwise psshData stays null.
                    psshData = keyIds != null ? PsshAtomUtil.buildPsshAtom(Defaults.COMMON_UUID, keyIds, null) : null;
                    uuid = Defaults.COMMON_UUID;
                    break;
                case "urn:uuid:edef8ba9-79d6-4ace-a3c8-27dcd51d21ed":
                    uuid = C.WIDEVINE_UUID;
                    break;
                case "urn:uuid:9a04f079-9840-4286-ab92-e65be0885f95":
                    uuid = C.PLAYREADY_UUID;
                    break;
            }
        }

        do {
            xpp.next();
            // Once the common scheme has been chosen, child elements are only skipped, so a pssh
            // or mspr:pro inside it is not read.
            if (!Defaults.COMMON_UUID.equals(uuid)) {
                // The xpp.next() in the condition moves onto the element's text; pssh matches with
                // any namespace prefix, while mspr:pro below must carry that literal prefix.
                if (XmlPullParserUtil.isStartTagIgnorePrefix(xpp, "pssh") && xpp.next() == XmlPullParser.TEXT) {
                    psshData = Base64.decode(xpp.getText(), Base64.DEFAULT);
                    // A UUID parsed from a complete PSSH box replaces any UUID chosen from the
                    // scheme URI.
                    uuid = PsshAtomUtil.parseUuid(psshData);
                    // Null means the decoded data is not a full PSSH box, so the UUID is sought
                    // elsewhere and the data is wrapped afterwards.
                    if (uuid == null) {
                        if (schemeIdUri != null && schemeIdUri.startsWith("urn:uuid:")) {
                            // Takes the text after the 9-character "urn:uuid:" prefix; this prefix
                            // check is case-sensitive, unlike the switch above.
                            uuid = UUID.fromString(schemeIdUri.substring(9));
                        }
                        if (uuid == null) {
                            // Try to make up one based on style of pssh-content
                            if (DrmUtils.isWidevineHeader(psshData)) {
                                uuid = Defaults.WIDEVINE_UUID;
                            } else if (DrmUtils.isPlayReadyHeader(psshData)) {
                                uuid = Defaults.PLAYREADY_UUID;
                            }
                        }
                        if (uuid == null) {
                            throw new ParserException("Invalid pssh atom in cenc:pssh element. Unable to extract UUID for scheme data!");
                        }
                        // Wraps the raw payload in a PSSH box carrying the UUID just found, so
                        // later code receives a box of the same shape that parseUuid accepts.
                        psshData = PsshAtomUtil.buildPsshAtom(uuid, psshData);
                        Log.d("MPDParser", "Wrapped CENC:PSSH into new PSSH-Box after identifying UUID " + uuid);
                    }
                } else if (XmlPullParserUtil.isStartTag(xpp, "mspr:pro") && xpp.next() == XmlPullParser.TEXT) {
                    // Check for PlayReady
                    byte[] proData = Base64.decode(xpp.getText(), Base64.DEFAULT);
                    // If several mspr:pro elements appear, only the last one is kept.
                    data = new DrmInitData.SchemeData(Defaults.PLAYREADY_UUID, "video/mp4", proData);
                }
            }
        }
        while (!XmlPullParserUtil.isEndTag(xpp, "ContentProtection"));

        // PlayReady pro data takes precedence: it is returned alone, without key IDs, even when a
        // pssh was also read.
        if (data != null) {
            // Overwrite the PSSH Box with PlayReady Data
            return Pair.create(schemeType, exoplayerfork.drm.DrmInitDataKeys.create(Defaults.PLAYREADY_UUID, null,
                    "video/mp4", data.data, null));
        } else if (uuid != null) {
            // psshData may be null here, for example for the common scheme without default_KID.
            return Pair.create(schemeType, exoplayerfork.drm.DrmInitDataKeys.create(uuid, null,
                    "video/mp4", psshData, keyIds));
        }

        // With no recognised scheme and no usable pssh, the scheme type is still returned so the
        // caller sees the value attribute.
        return Pair.create(schemeType, null);
    }

    @Override
    protected SegmentBase.SegmentTemplate buildSegmentTemplate(RangedUri initialization, long timescale, long presentationTimeOffset, long startNumber, long endNumber, long duration, List<SegmentBase.SegmentTimelineElement> timeline, long availabilityTimeOffsetUs, UrlTemplate initializationTemplate, UrlTemplate mediaTemplate, long timeShiftBufferDepthMs, long periodStartUnixTimeUs) {
        // For example, an override of 90000 passes a duration of 90 s (in timescale units).
        if (this.durationOverride != C.TIME_UNSET) {
            // Converts the override from milliseconds to timescale units; e.g. 2000 ms with
            // timescale 90000 gives 2000 / 1000 * 90000 = 180000. The cast truncates any fraction.
            duration = (long) (this.durationOverride / 1000d * timescale);
        }
        return super.buildSegmentTemplate(initialization, timescale, presentationTimeOffset, startNumber, endNumber, duration, timeline, availabilityTimeOffsetUs, initializationTemplate, mediaTemplate, timeShiftBufferDepthMs, periodStartUnixTimeUs);
    }

    @Override
    protected Period buildPeriod(String id, long startMs, List<AdaptationSet> adaptationSets, List<EventStream> eventStreams, Descriptor assetIdentifier) {
        if (this.mergeAdaptationSets) {
            // The merged list replaces the parsed sets for this period only; event streams and the
            // asset identifier pass through.
            return super.buildPeriod(id, startMs, this.mergeSwitchableAdaptationSets(adaptationSets), eventStreams, assetIdentifier);
        }
        return super.buildPeriod(id, startMs, adaptationSets, eventStreams, assetIdentifier);
    }

    @Override
    protected Pair<Period, Long> parsePeriod(XmlPullParser xpp, String baseUrl, long defaultStartMs, long baseUrlAvailabilityTimeOffsetUs, long availabilityStartTimeMs, long timeShiftBufferDepthMs) throws XmlPullParserException, IOException {
        // The size check lets periods beyond the collected lists fall back to the superclass base
        // URL.
        if (this.periodBaseUrls != null && this.periodBaseUrls.size() > this.periodIndex) {
            // 2.14.2 takes one base URL per period: the first of the list.
            return super.parsePeriod(xpp, this.periodBaseUrls.get(this.periodIndex++).get(0), defaultStartMs, baseUrlAvailabilityTimeOffsetUs, availabilityStartTimeMs, timeShiftBufferDepthMs);
        }
        // Incremented on the fallback path too, so the index always equals the number of periods
        // parsed so far.
        this.periodIndex++;
        return super.parsePeriod(xpp, baseUrl, defaultStartMs, baseUrlAvailabilityTimeOffsetUs, availabilityStartTimeMs, timeShiftBufferDepthMs);
    }

    /**
     * Pre-pass over the raw manifest that records, for each BaseURL directly under a Period, the
     * MPD-level base URLs if any exist, otherwise that period's own URL. It must run before
     * super.parse so parsePeriod finds the lists.
     */
    protected void parseBaseUrls(Uri uri, InputStream inputStream) {
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser xmlParser = factory.newPullParser();
            xmlParser.setInput(inputStream, null);
            int eventType = xmlParser.next();
            // The first event must be the MPD start tag; anything else ends in the catch below.
            if (eventType != XmlPullParser.START_TAG || !"MPD".equals(xmlParser.getName())) {
                throw new ParserException("inputStream does not contain a valid media presentation description");
            }
            final String locationUri = uri.toString();
            this.periodBaseUrls = new ArrayList<>();
            List<String> parentBaseUrls = new ArrayList<>();
            while (true) {
                xmlParser.next();
                if (XmlPullParserUtil.isStartTag(xmlParser, "BaseURL")) {
                    String baseUrl = parseBaseUrl(xmlParser, locationUri);
                    parentBaseUrls.add(baseUrl);
                } else if (XmlPullParserUtil.isStartTag(xmlParser, "Period")) {
                    // getDepth at a start tag counts that element, so a direct child of the Period
                    // is one deeper; BaseURLs nested further, e.g. inside an AdaptationSet, are
                    // skipped.
                    final int periodDepth = xmlParser.getDepth() + 1;
                    do {
                        xmlParser.next();
                        //if we are a base url within this period add the parent one
                        if (XmlPullParserUtil.isStartTag(xmlParser, "BaseURL")) {
                            if (xmlParser.getDepth() == periodDepth) {
                                // With MPD-level base URLs present, the whole parent list is
                                // stored and the period's own URL is not read.
                                this.periodBaseUrls.add(parentBaseUrls.isEmpty() ? Collections.singletonList(parseBaseUrl(xmlParser, locationUri)) : parentBaseUrls);
                            }
                        }
                    } while (!XmlPullParserUtil.isEndTag(xmlParser, "Period"));
                }
                // Checked after every event, so the outer loop ends at the closing MPD tag.
                if (XmlPullParserUtil.isEndTag(xmlParser, "MPD")) {
                    return;
                }
            }
        } catch (Exception e) {
            // ParserException is a checked exception that this method does not declare
            throw sneakyThrow(new ParserException("inputStream does not contain a valid media presentation description"));
        }
    }

    /**
     * Builds a new adaptation set holding first's representations and descriptors followed by
     * second's, with an unset ID and first's track type; the input sets are left untouched. The
     * paired code is folded from both codes by getTrackSupport.
     */
    private Pair<Integer, AdaptationSet> mergeRepresentationSets(Pair<Integer, AdaptationSet> first, Pair<Integer, AdaptationSet> second) {
        List<Representation> representations = new ArrayList<>(first.second.representations);
        List<Descriptor> supplementalDescriptors = new ArrayList<>(first.second.supplementalProperties);
        List<Descriptor> accessibilityDescriptors = new ArrayList<>(first.second.accessibilityDescriptors);
        List<Descriptor> essentialDescriptors = new ArrayList<>(first.second.essentialProperties);

        representations.addAll(second.second.representations);
        supplementalDescriptors.addAll(second.second.supplementalProperties);
        accessibilityDescriptors.addAll(second.second.accessibilityDescriptors);
        essentialDescriptors.addAll(second.second.essentialProperties);

        return new Pair<>(PlayerSDK.playerFactory.getTrackSupport(first.first, second.first), new AdaptationSet(AdaptationSet.ID_UNSET, first.second.type, representations, accessibilityDescriptors, essentialDescriptors, supplementalDescriptors));
    }

    /**
     * Regroups the video adaptation sets of one period. Non-video sets, trick-mode sets and sets
     * already carrying the adaptation-set-switching property pass through unchanged. Every other
     * video set is filed under each distinct format-support code of its representations, paired
     * with a code folded over all of them. With two or more such sets the groups are compared in
     * code order and merged; with fewer the input list is returned as is.
     */
    private List<AdaptationSet> mergeSwitchableAdaptationSets(List<AdaptationSet> adaptationSets) {
        List<AdaptationSet> cleanedAdaptationSets = new ArrayList<>();
        LinkedHashMap<Integer, LinkedHashSet<Pair<Integer, AdaptationSet>>> switchableSetsByCode = new LinkedHashMap<>();
        int switchableSets = 0;

        for (AdaptationSet adaptationSet : adaptationSets) {
            boolean isTrickMode = false;
            boolean isSwitchable = false;

            // Trick mode may be signalled by an essential or a supplemental property; the second
            // loop is skipped once it is found.
            for (int i = 0; i < adaptationSet.essentialProperties.size() && !isTrickMode; ++i) {
                isTrickMode = "http://dashif.org/guidelines/trickmode".equals(adaptationSet.essentialProperties.get(i).schemeIdUri);
            }

            for (int i = 0; i < adaptationSet.supplementalProperties.size() && !isTrickMode; ++i) {
                isTrickMode = "http://dashif.org/guidelines/trickmode".equals(adaptationSet.supplementalProperties.get(i).schemeIdUri);
            }

            for (int i = 0; i < adaptationSet.supplementalProperties.size() && !isSwitchable; ++i) {
                isSwitchable = "urn:mpeg:dash:adaptation-set-switching:2016".equals(adaptationSet.supplementalProperties.get(i).schemeIdUri);
            }

            // Type 2 is C.TRACK_TYPE_VIDEO, so only video sets become merge candidates.
            if (adaptationSet.type != 2 || isTrickMode || isSwitchable) {
                cleanedAdaptationSets.add(adaptationSet);
            } else {
                LinkedHashSet<Integer> codes = new LinkedHashSet<>();
                // Folding starts at 0; e.g. two representations with code 3 register the set once
                // under 3, with combinedCode = getTrackSupport(getTrackSupport(0, 3), 3).
                int combinedCode = 0;
                for (Representation rep : adaptationSet.representations) {
                    int code = PlayerSDK.playerFactory.getFormatSupport(rep.format);
                    combinedCode = PlayerSDK.playerFactory.getTrackSupport(combinedCode, code);
                    codes.add(code);
                }
                // A set whose representations have different codes lands in several groups, with
                // the same pair value in each.
                for (int code : codes) {
                    LinkedHashSet<Pair<Integer, AdaptationSet>> switchables = switchableSetsByCode.get(code);
                    if (switchables == null) {
                        switchables = new LinkedHashSet<>();
                        switchableSetsByCode.put(code, switchables);
                    }
                    switchables.add(new Pair<>(combinedCode, adaptationSet));
                }
                switchableSets += 1;
            }
        }

        Iterator<Map.Entry<Integer, LinkedHashSet<Pair<Integer, AdaptationSet>>>> iter = switchableSetsByCode.entrySet().iterator();
        // leftOvers starts as the group of the first code met and is rebuilt against each later
        // group.
        if (switchableSets > 1 && iter.hasNext()) {
            Map<Pair<Integer, AdaptationSet>, Boolean> inspected = new LinkedHashMap<>();
            LinkedHashSet<Pair<Integer, AdaptationSet>> leftOvers = iter.next().getValue();
            while (iter.hasNext()) {
                LinkedHashSet<Pair<Integer, AdaptationSet>> newMerged = new LinkedHashSet<>();
                LinkedHashSet<Pair<Integer, AdaptationSet>> mergedPairs = new LinkedHashSet<>();

                for (Pair<Integer, AdaptationSet> p1 : iter.next().getValue()) {
                    for (Pair<Integer, AdaptationSet> p2 : leftOvers) {
                        // When isSupported holds, p2 is kept as is; p1 is marked TRUE only if
                        // nothing has marked it yet, and FALSE when p2 is the same set.
                        if (PlayerSDK.playerFactory.isSupported(p1.first, p2.first)) {
                            // mergedPairs keeps a p2 already merged in this round from being added
                            // back unmerged.
                            if (!mergedPairs.contains(p2)) {
                                newMerged.add(p2);
                            }
                            // Only mark merged pairs of different sets
                            if (p2.second != p1.second) {
                                if (inspected.get(p1) == null) {
                                    inspected.put(p1, Boolean.TRUE);
                                }
                            } else {
                                inspected.put(p1, Boolean.FALSE);
                            }
                        } else {
                            // Otherwise p2 is replaced by its merge with p1, and p1 is marked
                            // FALSE so it isn't added again on its own.
                            newMerged.remove(p2);
                            newMerged.add(this.mergeRepresentationSets(p2, p1));
                            mergedPairs.add(p2);
                            inspected.put(p1, Boolean.FALSE);
                        }
                    }
                }
                // Example with sets A (code 1) and B (code 2): leftOvers = {A}; if isSupported
                // holds for B against A, leftOvers stays {A} and B is TRUE, giving A then B; if
                // not, leftOvers becomes {A+B} and B is FALSE, giving only the merged set.
                leftOvers = newMerged;
            }

            // Surviving sets follow the pass-through sets, so the output order can differ from the
            // input order.
            for (Pair<Integer, AdaptationSet> pair : leftOvers) {
                cleanedAdaptationSets.add(pair.second);
            }

            // Only p1 entries whose every comparison left them TRUE are appended, since a later
            // FALSE overwrites TRUE.
            for (Map.Entry<Pair<Integer, AdaptationSet>, Boolean> entry : inspected.entrySet()) {
                if (entry.getValue() == Boolean.TRUE) {
                    cleanedAdaptationSets.add(entry.getKey().second);
                }
            }

            adaptationSets = cleanedAdaptationSets;
        }

        // This is the input list itself when there were fewer than two candidates.
        return adaptationSets;
    }

    @Override
    public DashManifest parse(Uri uri, InputStream inputStream) throws IOException {
        this.periodIndex = 0;
        DashManifest dashManifest;
        if (this.parsesBaseUrls) {
            // The stream can be read only once, so it is copied into a byte array and each pass
            // reads its own ByteArrayInputStream.
            byte[] bytes = Util.toByteArray(inputStream);
            this.parseBaseUrls(uri, new ByteArrayInputStream(bytes));
            dashManifest = super.parse(uri, new ByteArrayInputStream(bytes));
        } else {
            dashManifest = super.parse(uri, inputStream);
        }
        // Static manifests and those with a Location are returned as parsed; the constructor's
        // minimum update period has no effect on them.
        if (dashManifest.location == null && dashManifest.dynamic) {
            // set the location such that dynamic refresh can happen
            Log.d("MPDParser", "Applying Manifest Location for dynamic manifest Updates using " + uri.toString());
            // A new manifest is built from the same periods and values, changing only the
            // location, the presentation delay and possibly the minimum update period.
            List list = new ArrayList<>(dashManifest.getPeriodCount());
            for (int i = 0; i < dashManifest.getPeriodCount(); i++) {
                list.add(dashManifest.getPeriod(i));
            }
            long presentationDelay = dashManifest.suggestedPresentationDelayMs;
            if (presentationDelay == C.TIME_UNSET) {
                // An unset suggested presentation delay becomes 30000 ms.
                presentationDelay = 30 * 1000;
            }
            dashManifest = new DashManifest(dashManifest.availabilityStartTimeMs, dashManifest.durationMs, dashManifest.minBufferTimeMs,
                    dashManifest.dynamic,
                    this.minimumUpdatePeriod > 0 ? this.minimumUpdatePeriod : dashManifest.minUpdatePeriodMs,
                    dashManifest.timeShiftBufferDepthMs, presentationDelay, dashManifest.publishTimeMs, dashManifest.programInformation, dashManifest.utcTiming, dashManifest.serviceDescription, uri, list);
        }
        return dashManifest;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
