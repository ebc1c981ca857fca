/*
 * Converts a player Timeline into the SDK's Manifest model. toTrackInfo first records each window,
 * then walks every period. For periods backed by a DashManifest it builds audio, video and text
 * tracks from the adaptation sets, together with events and event streams. updateTrackInfo caches
 * the last timeline and its Manifest and rebuilds only when a different timeline arrives. reset
 * restores both to their empty values.
 */
package com.branovex.android.player;

import com.branovex.android.player.models.VideoTrackQuality;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.metadata.emsg.EventMessage;

import java.util.ArrayList;
import java.util.List;

import dashmanifest.AdaptationSet;
import dashmanifest.DashManifest;
import dashmanifest.DashPeriod;
import dashmanifest.EventStream;
import dashmanifest.Representation;
import tracks.AudioTrack;
import media.Manifest;
import media.Period;
import tracks.TextTrack;
import tracks.VideoTrack;
import playback.PlaybackException;

class DashTrackInfoHolder implements com.google.android.exoplayer2.l_2 {
    /**
     * Equals Long.MIN_VALUE + 1. It marks durationUs as not yet set and is what a(Timeline)
     * returns.
     */
    private static final long TIME_UNSET = -9223372036854775807L;

    final Timeline.Window window = new Timeline.Window();
    private final TrackInfoListener listener;
    Manifest trackInfo;
    Timeline timeline;
    private Long cachedDuration;

    /**
     * reset runs first, so trackInfo and timeline hold their empty values before any update.
     */
    DashTrackInfoHolder(PlayerExtension playbackSource, TrackInfoListener listener) {
        this.listener = listener;
        reset();
        attachSource(playbackSource);
    }

    /**
     * Builds one Period per event stream, in stream order, with the stream's scheme and value. The
     * stream timescale becomes the id, the presentation times are copied into a boxed list, and
     * each native EventMessage is copied field by field into the SDK's EventMessage.
     */
    private static List buildAdaptationSets(DashPeriod period) {
        List adaptationSets = new ArrayList(period.eventStreams.size());
        for (EventStream eventStream : period.eventStreams) {
            Period.Builder builder = new Period.Builder(eventStream.schemeIdUri, eventStream.value);
            builder.setId(eventStream.timescale);
            List eventTimes = new ArrayList(eventStream.presentationTimesUs.length);
            for (int i = 0; i < eventStream.presentationTimesUs.length; i++) {
                eventTimes.add(eventStream.presentationTimesUs[i]);
            }

            builder.setEventTimes(eventTimes);
            List eventMessages = new ArrayList(eventStream.events.length);

            for (EventMessage nativeEventMessage : eventStream.events) {
                com.branovex.android.player.models.EventMessage.Builder b = new com.branovex.android.player.models.EventMessage.Builder();
                b.setDurationMs(nativeEventMessage.durationMs);
                b.setId(nativeEventMessage.id);
                b.setScheme(nativeEventMessage.schemeIdUri);
                b.setValue(nativeEventMessage.value);
                b.setMessageData(nativeEventMessage.messageData);
                eventMessages.add(b.build());
            }

            builder.setEventMessages(eventMessages);
            adaptationSets.add(builder.build());
        }

        return adaptationSets;
    }

    /**
     * A null or empty timeline yields Manifest.EMPTY. Otherwise each window is added first, then
     * each period in index order.
     */
    static Manifest toTrackInfo(Timeline timeline) {
        if (timeline == null || timeline.isEmpty()) {
            return Manifest.EMPTY;
        }
        Manifest.PeriodInfo provPeriod;

        Timeline.Period period = new Timeline.Period();
        Timeline.Window nativeWindow = new Timeline.Window();

        Manifest.Builder infoBuilder = new Manifest.Builder();

        for (int i = 0; i < timeline.getWindowCount(); i++) {
            timeline.getWindow(i, nativeWindow);

            infoBuilder.addWindow(new Manifest.WindowInfo.Builder()
                    .setId(nativeWindow.l)
                    .setUid(nativeWindow.g)
                    .setLive(nativeWindow.m)
                    .build());
        }

        long durationUs = TIME_UNSET;
        // Periods whose window manifest is not a DashManifest are still added, but carry only a
        // uid, window index and position, with no tracks or events.
        for (int i = 0; i < timeline.getPeriodCount(); i++) {
            timeline.getPeriod(i, period, true);


            Manifest.PeriodInfo.Builder periodBuilder = new Manifest.PeriodInfo.Builder();
            timeline.getWindow(period.windowIndex, nativeWindow);

            if (nativeWindow.manifest instanceof DashManifest) {
                DashManifest manifest = (DashManifest) nativeWindow.manifest;
                // Converts the timeline-wide period index into an index within the manifest. For a
                // window whose firstPeriodIndex is 2, timeline period 3 is manifest period 1.
                int index = i - nativeWindow.firstPeriodIndex;
                DashPeriod nativePeriod = manifest.getPeriod(index);

                if (durationUs == TIME_UNSET) {
                    durationUs = period.l();
                }

                periodBuilder.setDurationUs(period.l());

                List<AudioTrack> audioTracks = new ArrayList<>();
                List<VideoTrack> videoTracks = new ArrayList<>();
                List<TextTrack> textTracks = new ArrayList<>();


                // Adaptation sets of any type other than 1, 2 or 3 are skipped.
                for (int a = 0, n = nativePeriod.adaptationSets.size(); a < n; a++) {
                    AdaptationSet adaptationSet = nativePeriod.adaptationSets.get(a);

                    // audio
                    if (adaptationSet.type == 1) {
                        // Audio and text produce one track per representation, each tagged with
                        // its adaptation set and representation index.
                        for (int r = 0, us = adaptationSet.representations.size(); r < us; r++) {
                            Representation adaptationSetRepresentation = adaptationSet.representations.get(r);
                            AudioTrack audioTrack = new AudioTrack(manifest.g(index), adaptationSetRepresentation.format);
                            audioTrack.setAdaptationSetIndex(a);
                            audioTrack.setRepresentationIndex(r);
                            audioTracks.add(audioTrack);
                        }
                    // video
                    } else if (adaptationSet.type == 2) {

                        // Video produces one track per adaptation set, with each representation as
                        // a quality. A set with three representations gives one VideoTrack with
                        // three qualities.
                        VideoTrack videoTrack = new VideoTrack(manifest.g(index));
                        videoTrack.setAdaptationSetIndex(a);

                        for (int r = 0, us = adaptationSet.representations.size(); r < us; r++) {
                            Representation adaptationSetRepresentation = adaptationSet.representations.get(r);

                            VideoTrackQuality trackQuality = new VideoTrackQuality(adaptationSetRepresentation.format);

                            videoTrack.addQuality(trackQuality);
                        }
                        videoTracks.add(videoTrack);

                    // text
                    } else if (adaptationSet.type == 3) {
                        for (int r = 0, us = adaptationSet.representations.size(); r < us; r++) {
                            Representation adaptationSetRepresentation = adaptationSet.representations.get(r);
                            TextTrack textTrack = new TextTrack(adaptationSetRepresentation.format);
                            textTrack.setAdaptationSetIndex(a);
                            textTrack.setRepresentationIndex(r);
                            textTracks.add(textTrack);
                        }
                    }
                }

                // Metadata is attached to each complete list only after all adaptation sets have
                // been scanned.
                ExtendedTrackSelector.attachMetadata(nativePeriod, videoTracks);
                ExtendedTrackSelector.attachMetadata(nativePeriod, audioTracks);
                ExtendedTrackSelector.attachMetadata(nativePeriod, textTracks);

                // Tracks are added by kind, first all audio, then video, then text, each in
                // adaptation set order.
                for (AudioTrack audioTrack : audioTracks) {
                    periodBuilder.addAudioTrack(audioTrack);
                }
                for (VideoTrack videoTrack : videoTracks) {
                    periodBuilder.addVideoTrack(videoTrack);
                }
                for (TextTrack textTrack : textTracks) {
                    periodBuilder.addTextTrack(textTrack);
                }

                periodBuilder.setEvents(ExtendedTrackSelector.collectPeriodEntries(nativePeriod));

                periodBuilder.setEventStreams(buildAdaptationSets(nativePeriod));

            }

            // These three fields are set for every period, whether or not it came from a
            // DashManifest.
            provPeriod = periodBuilder
                    .setUid(period.a)
                    .setWindowIndex(period.windowIndex)
                    .setPositionUs(period.d)
                    .build();
            infoBuilder.addPeriod(provPeriod);

        }

        return infoBuilder.build();
    }

    @Override
    public long a(Timeline timeline) {
        return TIME_UNSET;
    }

    @Override
    public boolean b() {
        return com.google.android.exoplayer2.l_2.super.b();
    }

    Manifest getTrackInfo() {
        return trackInfo;
    }

    PlayerExtension getPlaybackSource() {
        return null;
    }

    void updateTimeline(Timeline timeline) {
        updateTrackInfo(timeline);
    }

    /**
     * Clears the cached duration and restores the empty timeline and Manifest.
     */
    void reset() {
        cachedDuration = null;
        updateTrackInfo(null);
    }

    void onPlaybackError(PlaybackException error) {
        getPlaybackSource();
    }

    void attachSource(PlayerExtension playbackSource) {
    }

    /**
     * Null stores the empty sentinels. A timeline equal to the stored one (per Timeline.equals)
     * keeps the previous Manifest without rebuilding. Any other timeline is converted and stored
     * together with its Manifest.
     */
    void updateTrackInfo(Timeline timeline) {
        if (timeline == null) {
            this.timeline = Timeline.EMPTY;
            trackInfo = Manifest.EMPTY;
            return;
        }

        if (!timeline.equals(this.timeline)) {
            Manifest trackInfo = toTrackInfo(timeline);

            this.trackInfo = trackInfo;
            this.timeline = timeline;

        }
    }

    /**
     * Declares no methods.
     */
    public interface TrackInfoListener {

    }
}
