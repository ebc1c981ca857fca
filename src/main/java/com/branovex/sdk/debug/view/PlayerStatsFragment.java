/*
 * Collects playback statistics into labelled rows and combines them into a quality score. c3
 * builds the rows with resetMetrics, registers three listeners on the host's PlayerController and
 * starts a 500 ms buffer poll; d3 undoes this and depends on c3 having run. Format changes open
 * StateTimer segments that split clock.b() time into play and stall time. State changes and
 * position updates drive those timers and the stall counters. refreshMetrics turns the segments
 * into averages and four sub-scores whose mean is the QoE score. Every value is written through
 * setMetric by its exact label.
 */
package com.branovex.sdk.debug.view;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.branovex.android.player.IPlayerView;
import com.branovex.android.player.PlayerController;
import com.branovex.android.player.PlayerListener;
import com.branovex.android.player.VideoSegmentListener;
import com.branovex.android.player.models.VideoTrackQuality;
import com.branovex.sdk.debug.R;
import com.branovex.utils.StringUtils;
import com.branovex.utils.TimeUtils;
import com.google.android.exoplayer2.Format;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class PlayerStatsFragment extends RecyclerListFragment<PlayerStatsFragment.Metric> {

    /**
     * Segment timing and playback duration use readings of this clock, while stall durations in
     * playerListener use SystemClock.elapsedRealtime.
     */
    private final com.google.android.exoplayer2.util.f_2 clock = com.google.android.exoplayer2.util.f_2.a;

    private com.branovex.android.player.VideoRendererListener decoderListener = new com.branovex.android.player.VideoRendererListener() {
        @Override
        public void onVideoDecoderInitialized(String codec, long timeMs, long codecAdditionalTimeMs) {
            // Set the codec metric
            setMetric("Video Codec", codec);
            // Set the time metric
            setMetric("Codec Init Time", StringUtils.formatTime(codecAdditionalTimeMs, false, true));
        }

        @Override
        public void onVideoInputFormatChanged(Format format) {
            // Track rendition switches
            if (!format.equals(currentFormat)) {
                // The first format also counts, so the summary shows switchCount - 1. A changed
                // format with equal e counts in neither direction. Example: A, then a higher B,
                // then A again shows "2 (1 up / 1 down)".
                switchCount++;
                if (currentFormat != null) {
                    if (format.e > currentFormat.e) {
                        upSwitchCount++;
                    } else if (format.e < currentFormat.e) {
                        downSwitchCount++;
                    }
                }
                currentFormat = format;

                String summary = StringUtils.format(Locale.ENGLISH, "%d (%d up / %d down)", switchCount - 1, upSwitchCount, downSwitchCount);
                if (summary != null) {
                    setMetric("Rendition Switches", summary);
                }

                // Initialise time when the first format came
                if (firstFormatTime == 0) {
                    firstFormatTime = clock.b();
                }

                // Add a new segment
                addSegment(new StateTimer(format.e, firstFormatTime));
            }
        }
    };
    private long seekTime;
    private int switchCount;
    private int upSwitchCount;
    private int downSwitchCount;
    private Format currentFormat;
    /**
     * Copy-on-write, so refreshMetrics iterates a snapshot and an add during that loop cannot
     * throw ConcurrentModificationException.
     */
    private final List<StateTimer> segments = new CopyOnWriteArrayList<>();
    private long lastStallTime = 0;
    private long startTime = 0;
    private long firstFormatTime = 0;
    private long firstStateTime = 0;
    private long previousStallTime;
    private long totalStallTime;
    /**
     * Starts at -1, so the first stall not caused by a seek, usually the start-up Preparing,
     * brings it to 0; only later stalls count as rebuffer events.
     */
    private int rebufferCount = -1;
    private long loadStartTime;
    private IPlayerView playerHost;
    private Handler pollHandler;
    private boolean polling;
    private final Map<String, Metric> metricsByLabel = new HashMap<>();
    /**
     * Counted by trackListener; the denominator of the switch score.
     */
    private long segmentCount = 0;

    @Override
    RecyclerListFragment.ItemHolder<Metric> createViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.stats_item, parent, false);
        return new MetricViewHolder(view);
    }

    @Override
    public void c3() {
        super.c3();

        // Rows must exist before any listener fires, because setMetric throws for a label that is
        // not in metricsByLabel.
        resetMetrics();

        androidx.fragment.app.FragmentActivity c = J1();
        if (c instanceof PlayerViewActivity) {
            PlayerViewActivity player = ((PlayerViewActivity)c);
            playerHost = player.getPlayerView();
            playerHost.getPlayerController().addVideoRendererListener(decoderListener);
            playerHost.getPlayerController().addPlayerListener(playerListener);
            playerHost.getPlayerController().addVideoSegmentListener(trackListener);

            polling = true;
            pollHandler = new Handler(Looper.getMainLooper());
            pollHandler.postDelayed(pollRunnable, 500);
        } else {
            throw new RuntimeException("Hosting activity must implement PlayerViewActivity!");
        }

    }

    @Override
    public void d3() {
        super.d3();

        // Relies on playerHost and pollHandler having been set by c3.
        playerHost.getPlayerController().removeVideoRendererListener(decoderListener);
        playerHost.getPlayerController().removePlayerListener(playerListener);
        playerHost.getPlayerController().removeVideoSegmentListener(trackListener);

        // Clearing the flag as well as removing the callback keeps a run already in progress from
        // posting again.
        polling = false;
        pollHandler.removeCallbacks(pollRunnable);
    }

    /**
     * Each mark call credits the time since lastTimestamp to the mode the timer was in, then
     * records the new mode. Example: created at 0 while playing, markStalled at 4000 adds 4000 to
     * playTime, markPlaying at 6000 adds 2000 to stallTime, and flush at 9000 adds 3000 to
     * playTime.
     */
    class StateTimer {
        long height;
        long lastTimestamp;
        long playTime;
        long stallTime;
        private boolean stalled = false;

        StateTimer(long height, long fromTime) {
            this.height = height;
            this.lastTimestamp = clock.b();
        }

        void markStalled() {
            long t = clock.b();
            if (!stalled) {
                playTime += t - lastTimestamp;
                stalled = true;
            } else {
                stallTime += t - lastTimestamp;
            }
            lastTimestamp = t;
        }

        void markPlaying() {
            long t = clock.b();

            if (stalled) {
                stallTime += t - lastTimestamp;
                stalled = false;
            } else {
                playTime += t - lastTimestamp;
            }
            lastTimestamp = t;
        }

        /**
         * Credits elapsed time to the current mode without changing it, so the totals are current
         * before they are read.
         */
        void flush() {
            if (stalled) {
                markStalled();
            } else {
                markPlaying();
            }
        }
    }

    private void addSegment(StateTimer segment) {
        // The outgoing segment is flushed so that its time up to the switch is credited before
        // callbacks stop updating it.
        if (segments.size() > 0) {
            StateTimer toFlush = segments.get(segments.size() - 1);
            toFlush.flush();
        }
        segments.add(segment);

        // If the player is a started state, updated segment immediately, else the logic in player state callback will do what is needed
        if (segments.size() > 1) {
            // On a new timer this credits only the moment since construction and sets its mode to
            // match the player; the first segment stays in playing mode until the state callbacks
            // adjust it.
            if (playerHost.getPlayerController().getPlayerState() == PlayerController.State.Buffering) {
                segment.markStalled();
            } else {
                segment.markPlaying();
            }
        }

        // refresh metrics asap
        refreshMetrics();
    }

    class Metric {
        final String label;
        String value;
        int index;

        Metric(String label, String value) {
            this.label = label;
            this.value = value;
        }
    }

    class MetricViewHolder extends RecyclerListFragment.ItemHolder<Metric> {

        private final TextView labelView;
        private final TextView valueView;

        MetricViewHolder(View itemView) {
            super(itemView);
            labelView = itemView.findViewById(R.id.metric_name);
            valueView = itemView.findViewById(R.id.metric_value);
        }

        @Override
        void bind(Metric obj) {
            labelView.setText(obj.label);
            valueView.setText(obj.value);
        }
    }

    private void resetMetrics() {
        items.clear();
        items.add(new Metric("Rendition Switches", "-"));
        items.add(new Metric("QoE Score", "-"));
        items.add(new Metric("Rebuffer Events", "-"));
        items.add(new Metric("Rebuffer Percentage", "-"));
        items.add(new Metric("Avg Bitrate", "-"));
        items.add(new Metric("Avg Switch Magnitude", "-"));
        items.add(new Metric("Bitrate Score", "-"));
        items.add(new Metric("Rebuffer Score", "-"));
        items.add(new Metric("Switch Score", "-"));
        items.add(new Metric("Magnitude Score", "-"));
        items.add(new Metric("Start Time", "-"));
        items.add(new Metric("Current Buffer (Time)", "-"));
        items.add(new Metric("Current Buffer (Size)", "-"));
        items.add(new Metric("Buffering Time", "-"));
        items.add(new Metric("Seeking Time", "-"));
        items.add(new Metric("Last Buffering Time", "-"));
        items.add(new Metric("State", "-"));
        items.add(new Metric("Video Codec", "-"));
        items.add(new Metric("Codec Init Time", "-"));

        metricsByLabel.clear();
        for (Metric metric : items) {
            // Each label is added once, so the map size before the put equals the row's position
            // in items: "Rendition Switches" gets 0 and "Codec Init Time" gets 18.
            metric.index = metricsByLabel.size();
            metricsByLabel.put(metric.label, metric);
        }

        adapter.i();
    }

    private Metric findMetric(String label) {
        Metric metric = metricsByLabel.get(label);
        if (metric == null) {
            // Labels passed to setMetric must match the resetMetrics list exactly; any other label
            // ends here.
            throw new NullPointerException("Metric " + label + " not found!");
        }
        return metric;
    }

    private void setMetric(String label, String value) {
        Metric metric = findMetric(label);
        metric.value = value;
        adapter.j(metric.index);
    }

    @Override
    String getTitle() {
        return "Stats";
    }

    private void refreshMetrics() {
        // Measured from the first player state change; before one arrives, firstStateTime is 0 and
        // this is the raw clock reading.
        long playbackDuration = clock.b() - firstStateTime;

        long stallTime = 0;
        long u = 0;
        long d = 0;
        long magnitudeSum = 0;
        int i = 0;
        // u and d build a play-time-weighted sum of segment heights. magnitudeSum adds the height
        // change between consecutive segments: heights 500, 1000 and 700 give 800, and
        // avgMagnitude is 400 over two transitions.
        for (StateTimer segment : segments) {
            stallTime += segment.stallTime;
            u += segment.height * segment.playTime;
            d += segment.playTime;
            if (i >= 1) {
                StateTimer prev = segments.get(i - 1);
                magnitudeSum += Math.abs(segment.height - prev.height);
            }
            i++;
        }

        // Refresh Rebuffering
        String rebuff = StringUtils.format(Locale.ENGLISH, "%.2f%%", ((double) stallTime / (double) playbackDuration) * 100d);
        if (rebuff != null) {
            setMetric("Rebuffer Percentage", rebuff);
        }

        // When no segment has play time, u and d are both 0, the division gives NaN and the cast
        // yields 0.
        long avgBitrate = (long) ((double) u / (double) d);

        // Refresh Avg Bitrate
        String bitrate = StringUtils.format(Locale.ENGLISH, "%s", StringUtils.formatBitrate(avgBitrate));
        if (bitrate != null) {
            setMetric("Avg Bitrate", bitrate);
        }

        // Calculate average switch magnitude
        long avgMagnitude = 0;
        if (segments.size() >= 2) {
            avgMagnitude = magnitudeSum / (segments.size() - 1);

            // Refresh Avg Switch Magnitude
            String magnitude = StringUtils.format(Locale.ENGLISH, "%s", StringUtils.formatBitrate(avgMagnitude));
            if (magnitude != null) {
                setMetric("Avg Switch Magnitude", magnitude);
            }
        }

        // Calculate pcts
        long lowest = Long.MAX_VALUE;
        long top = Long.MIN_VALUE;
        // Yields the highest and lowest bitrates among the controller's video qualities.
        for (VideoTrackQuality quality : playerHost.getPlayerController().getVideoQualities()) {
            top = Math.max(quality.getBitrate(), top);
            lowest = Math.min(quality.getBitrate(), lowest);
        }

        double bitrateScore = ((double)avgBitrate / (double)top);

        // Stalling for half the playback duration brings this score to 0, and more stalling makes
        // it negative. Example: 5000 stalled out of 40000 gives 5000 / 20000 = 0.25 and a score of
        // 0.75.
        double rebufferScorePct = (double)stallTime / (playbackDuration / 2.0);
        double rebufferScore = 1 - rebufferScorePct;

        // Switches per loaded segment: 3 rendition segments over 20 loaded segments give 0.1 and a
        // score of 0.9; with no segments loaded the score is 1.
        double switchCountPct = segmentCount == 0 ? 0 : (segments.size() - 1) / (double)segmentCount;
        double switchScore = 1 - switchCountPct;

        // Average switch size relative to the bitrate range; when top equals lowest the score is
        // 1.
        double magnitudeScorePct = top == lowest ? 0 : ((double) avgMagnitude / (top - lowest));
        double magnitudeScore = 1 - magnitudeScorePct;

        // Refresh Scores
        String bScore = StringUtils.format(Locale.ENGLISH, "%.3f", bitrateScore);
        if (bScore != null) {
            setMetric("Bitrate Score", bScore);
        }
        String rScore = StringUtils.format(Locale.ENGLISH, "%.3f", rebufferScore);
        if (rScore != null) {
            setMetric("Rebuffer Score", rScore);
        }
        String sScore = StringUtils.format(Locale.ENGLISH, "%.3f", switchScore);
        if (sScore != null) {
            setMetric("Switch Score", sScore);
        }
        String mScore = StringUtils.format(Locale.ENGLISH, "%.3f", magnitudeScore);
        if (mScore != null) {
            setMetric("Magnitude Score", mScore);
        }

        // Calculate final score (weighted)
        double weightedBitrate = 1;
        double weightedSwitch = 1;
        double weightedRebuffer = 1;
        double weightedMagnitude = 1;
        // With all weights at 1 this is the plain mean, so 0.8, 0.75, 0.9 and 1.0 give 0.86; the
        // checkSum guard avoids dividing by zero if every weight is 0.
        double sum = (bitrateScore*weightedBitrate + rebufferScore*weightedRebuffer + switchScore*weightedSwitch + magnitudeScore*weightedMagnitude);
        double checkSum = ((weightedBitrate + weightedRebuffer + weightedSwitch + weightedMagnitude));
        double score = sum / (checkSum == 0 ? 1 : checkSum);

        // Refresh score
        String sc = StringUtils.format(Locale.ENGLISH, "%.2f", score);
        if (sc != null) {
            setMetric("QoE Score", sc);
        }

    }

    private final Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            if (playerHost != null) {
                PlayerController controller = playerHost.getPlayerController();
                long ahead = controller.getBufferedDurationUs();
                long aheadBytes = controller.getBufferedBytes();
                setMetric("Current Buffer (Time)", StringUtils.formatTime(TimeUtils.toMillis(ahead), false, true));
                setMetric("Current Buffer (Size)", StringUtils.formatBytes(aheadBytes));
            }
            if (polling) {
                pollHandler.postDelayed(this, 500);
            }
        }
    };

    /**
     * Turns state changes into stall, seek and rebuffer figures and keeps the last StateTimer's
     * mode in step with the player; stallStart is -1 while no stall is open.
     */
    private PlayerListener playerListener = new com.branovex.android.player.AbstractPlayerListener() {
        long stallStart = -1;
        boolean seekPending = false;

        @Override
        public void onStateChanged(PlayerController.State state) {
            if (firstStateTime == 0) {
                firstStateTime = clock.b();
            }
            // Update the state metric
            setMetric("State", state.toString());

            boolean seekWasPending = seekPending;
            // The seek flag survives only into Buffering. seekWasPending keeps its old value, so
            // the state that ends a seek-caused stall credits it to seekTime. Example: onSeekTo,
            // Buffering, then Playing adds that stall to seekTime and leaves rebufferCount
            // unchanged.
            seekPending &= state == PlayerController.State.Buffering;

            // Keep some basic timing
            if (state == PlayerController.State.Buffering || state == PlayerController.State.Preparing) {
                // Remember when stalling started
                stallStart = SystemClock.elapsedRealtime();
                // Count loading times
                loadStartTime = clock.b();
                // If we have any segments, make sure to update them
                if (segments.size() >= 1) {
                    // Update the current segment
                    StateTimer segment = segments.get(segments.size() - 1);
                    segment.markStalled();
                }
            } else {
                // Any other state closes an open stall; a second Buffering or Preparing before
                // that restarts stallStart from the later event.
                if (stallStart >= 0) {
                    long stallDuration = SystemClock.elapsedRealtime() - stallStart;
                    // Update stall time
                    totalStallTime += stallDuration;
                    // Update seek time
                    if (seekWasPending) {
                        // Seek-caused stalls go to seekTime, which the Buffering Time row
                        // subtracts from totalStallTime.
                        seekTime += stallDuration;
                    } else {
                        // Add rebuffer count
                        rebufferCount++;
                    }
                    // Remember the stall duration if there was an earlier one
                    if (lastStallTime != 0) {
                        previousStallTime = stallDuration;
                    }

                    // Only the first measured stall, usually the start-up load, becomes the Start
                    // Time.
                    if (startTime == 0) {
                        // Refresh start time
                        startTime = stallDuration;
                        setMetric("Start Time", StringUtils.formatTime(startTime, false, true));
                    }
                    // Refresh rebuffer count
                    setMetric("Rebuffer Events", Integer.toString(rebufferCount));
                    lastStallTime = stallDuration;
                    // Refresh buffering time
                    setMetric("Last Buffering Time", StringUtils.formatTime(stallDuration, false, true));
                    // Refresh seeking time
                    setMetric("Seeking Time", StringUtils.formatTime(seekTime, false, true));
                    // Refresh total buffering time
                    setMetric("Buffering Time", StringUtils.formatTime(totalStallTime - seekTime, false, true));

                    // Reset so that later non-stall states do not count the same stall again.
                    stallStart = -1;
                    // If we have any segments, make sure to update them
                    if (segments.size() >= 1) {
                        // Update the current segment
                        StateTimer segment = segments.get(segments.size() - 1);
                        segment.markPlaying();
                    }
                } else {
                    // If we have any segments, make sure to update them
                    if (segments.size() >= 1) {
                        // Finalise the current segment
                        StateTimer segment = segments.get(segments.size() - 1);
                        // With no open stall, the elapsed time is credited to the segment's
                        // current mode before refreshMetrics reads it.
                        segment.flush();
                    }
                }
            }

            refreshMetrics();
        }

        @Override
        public void onSeekTo(long newPosition) {
            super.onSeekTo(newPosition);
            seekPending = true;
        }

        @Override
        public void onPlaybackPositionChanged(long newPosition) {
            // Flushing on each position update keeps the totals and scores moving during steady
            // playback, not only on state or format changes.
            if (segments.size() >= 1) {
                // Update the last segment
                StateTimer segment = segments.get(segments.size() - 1);
                segment.flush();
            }
            refreshMetrics();
        }
    };

    private VideoSegmentListener trackListener = new VideoSegmentListener() {
        @Override
        public void onVideoSegmentLoaded(VideoTrackQuality variant, int bandwidth, String segmentUri, long durationMs, long totalDurationMs) {
            segmentCount++;
        }
    };

}
