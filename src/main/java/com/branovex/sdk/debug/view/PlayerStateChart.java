/*
 * Draws one stacked bar that covers the last 30 seconds of player states, with one coloured slice
 * per state. onStateChanged appends timestamped samples and prunes those that have left the
 * window. refreshRunnable, posted on the handler every refreshIntervalMs, calls updateChart to
 * rebuild the slices from those samples and then redraws. setPlayerController creates the sample
 * list, registers this view as listener and starts the loop. Attaching and detaching the view
 * restart and stop that same listener and loop.
 */
package com.branovex.sdk.debug.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;

import com.branovex.android.player.PlayerController;
import com.branovex.android.player.PlayerListener;
import com.branovex.android.player.TrackInfo;
import com.branovex.android.player.exceptions.BranovexPlayerException;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.data.BarEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class PlayerStateChart extends BarChart implements PlayerListener {

    /**
     * The same constants colour both the slices in updateChart and the hand-built legend entries,
     * so the two always match.
     */
    private static final int COLOR_IDLE = Color.parseColor("#bae1ff");
    private static final int COLOR_PREPARING = Color.parseColor("#ffb3ba");
    private static final int COLOR_BUFFERING = Color.parseColor("#ffdfba");
    private static final int COLOR_PAUSING = Color.parseColor("#ffffba");
    private static final int COLOR_PLAYING = Color.parseColor("#baffc9");
    private static final int COLOR_FINISHED = Color.parseColor("#dbe0c9");

    /**
     * Built with no Looper argument, so it posts to the looper of the thread that constructs the
     * view.
     */
    private final Handler handler = new Handler();

    /**
     * Integer division gives 33 ms, about 30 redraws a second; -1 keeps setPlayerController and
     * onAttachedToWindow from starting the loop.
     */
    private long refreshIntervalMs = 1000 / 30;

    private BarEntry currentBar;
    private com.github.mikephil.charting.data.BarData barData;
    /**
     * Scratch lists reused by each updateChart call; the same index in both describes the same
     * slice.
     */
    private ArrayList<Float> offsets;
    private ArrayList<Integer> colors;

    /**
     * Reposts itself, so the loop keeps running until setPlayerController removes it before
     * attaching a new controller, or the view is detached from its window.
     */
    private final Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            updateChart();
            // Lets the chart pick up the data set that updateChart swapped in before invalidate
            // requests the redraw.
            notifyDataSetChanged();
            invalidate();
            handler.postDelayed(this, refreshIntervalMs);
        }
    };

    public PlayerStateChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        initChart();
    }

    private static class StateSample {
        final PlayerController.State state;
        final long timestamp;

        StateSample(PlayerController.State state, long timestamp) {
            this.state = state;
            this.timestamp = timestamp;
        }
    }

    private PlayerController controller;
    /**
     * Ordered oldest to newest because onStateChanged only appends; null until
     * setPlayerController, and updateChart does nothing while it is null.
     */
    private List<StateSample> samples;

    private void initChart() {
        setBackgroundColor(Color.parseColor("#88000000"));

        // Legend entries are fixed, so all six states stay labelled even when the bar shows fewer
        // of them.
        List<LegendEntry> l = new ArrayList<>();
        l.add(new LegendEntry("Idle", Legend.LegendForm.DEFAULT, Float.NaN, Float.NaN, null, COLOR_IDLE));
        l.add(new LegendEntry("Preparing", Legend.LegendForm.DEFAULT, Float.NaN, Float.NaN, null, COLOR_PREPARING));
        l.add(new LegendEntry("Buffering", Legend.LegendForm.DEFAULT, Float.NaN, Float.NaN, null, COLOR_BUFFERING));
        l.add(new LegendEntry("Playing", Legend.LegendForm.DEFAULT, Float.NaN, Float.NaN, null, COLOR_PLAYING));
        l.add(new LegendEntry("Pausing", Legend.LegendForm.DEFAULT, Float.NaN, Float.NaN, null, COLOR_PAUSING));
        l.add(new LegendEntry("Finished", Legend.LegendForm.DEFAULT, Float.NaN, Float.NaN, null, COLOR_FINISHED));
        getLegend().setCustom(l);
        getLegend().setTextColor(Color.WHITE);

        setDrawGridBackground(false);

        setDrawValueAboveBar(true);

        // no description text
        setDescription(null);

        setDrawBorders(false);

        getAxisRight().setDrawGridLines(false);
        getAxisRight().setDrawAxisLine(false);
        getAxisRight().setDrawLabels(false);

        getAxisLeft().setTextColor(Color.WHITE);
        getAxisLeft().setDrawGridLines(true);
        getAxisLeft().setDrawAxisLine(true);
        getAxisLeft().setDrawLabels(false);

        getXAxis().setDrawGridLines(false);
        getXAxis().setDrawAxisLine(false);
        getXAxis().setDrawLabels(false);

        setTouchEnabled(false);

        // Starts with no values, so nothing is drawn before the first update; barData stays the
        // object given to setData and only its data set is swapped later.
        currentBar = new BarEntry(0, new float[0]);
        com.github.mikephil.charting.data.BarDataSet set1 = new com.github.mikephil.charting.data.BarDataSet(Collections.singletonList(currentBar), null);
        set1.setDrawValues(false);
        barData = new com.github.mikephil.charting.data.BarData(set1);
        setData(barData);

        offsets = new ArrayList<>();
        colors = new ArrayList<>();
    }

    private void updateChart() {
        // Wait until we have a controller and samples
        if (samples == null) {
            return;
        }

        long now = System.currentTimeMillis();

        offsets.clear();
        colors.clear();

        long durationAdded = 0;
        // Walks newest to oldest, so each slice is its sample's age minus the time already used by
        // newer slices. Example: Buffering at now-20000 and Playing at now-5000 give Playing 5000
        // ms, then Buffering 20000 - 5000 = 15000 ms.
        for (int i = samples.size() - 1; i >= 0; i--) {
            // Get sample
            StateSample sample = samples.get(i);
            // Add color
            int c = -1;
            // A state that matches none of these keeps -1, which as an ARGB int is opaque white.
            if (sample.state == PlayerController.State.Idle) {
                c = COLOR_IDLE;
            } else if (sample.state == PlayerController.State.Preparing) {
                c = COLOR_PREPARING;
            } else if (sample.state == PlayerController.State.Buffering) {
                c = COLOR_BUFFERING;
            } else if (sample.state == PlayerController.State.Pausing) {
                c = COLOR_PAUSING;
            } else if (sample.state == PlayerController.State.Playing) {
                c = COLOR_PLAYING;
            } else if (sample.state == PlayerController.State.Finished) {
                c = COLOR_FINISHED;
            }

            // Add offset if sample is in the time window
            long age = now - sample.timestamp;
            // Ages over 30000 ms are clipped, so the oldest slice ends at the window edge, the
            // loop stops right after it and the slices sum to exactly 30000 ms.
            long clipped = Math.min(30000, age);
            long duration = clipped - durationAdded;

            durationAdded += duration;
            // Stored as negative seconds, so 5000 ms becomes -5.0.
            offsets.add(-duration / 1000f);
            colors.add(c);

            if (age > 30000) {
                break;
            }
        }

        // Less than 30 s of history is padded with a slice of colour 0, a fully transparent ARGB
        // int; in the example above this adds -10.0.
        if (durationAdded < 30000) {
            offsets.add(-(30000 - durationAdded) / 1000f);
            colors.add(0);
        }

        // Both lists were filled newest first; reversing puts the oldest slice first, so the
        // example becomes -10, -15, -5 with transparent, Buffering and Playing.
        Collections.reverse(colors);

        float[] f = new float[offsets.size()];
        for (int i = offsets.size() - 1, j = 0; i >= 0; i--, j++) {
            f[j] = offsets.get(i);
        }

        currentBar.setVals(f);

        // A new data set carries the new colour list, and removing index 0 before adding keeps
        // exactly one set in barData.
        com.github.mikephil.charting.data.BarDataSet set1 = new com.github.mikephil.charting.data.BarDataSet(Collections.singletonList(currentBar), null);
        set1.setColors(colors);
        set1.setDrawValues(false);

        barData.removeDataSet(0);
        barData.addDataSet(set1);
    }

    /**
     * Only state changes feed the chart; the other PlayerListener callbacks have empty bodies.
     */
    @Override
    public void onSeekCompleted() {

    }

    @Override
    public void onSpeedChanged(float rate) {

    }

    @Override
    public void onVideoSizeChanged(int width, int height, float ratio) {

    }

    @Override
    public void onFatalErrorOccurred(BranovexPlayerException exception) {

    }

    @Override
    public void onStateChanged(PlayerController.State state) {
        long now = System.currentTimeMillis();
        // Add new samples to the list
        samples.add(new StateSample(state, now));

        // Remove old samples
        long window = now - 30000;
        // A sample is dropped only when it and the next newer sample are both older than the
        // window, so the sample that straddles the edge survives to colour the left end. Example:
        // with samples at now-40000, now-35000 and now-10000, only the first is removed.
        List<StateSample> old = null;
        for (int i = 0; i < samples.size(); i++) {
            StateSample s = samples.get(i);
            // If the sample is in the time window, we can stop
            if (s.timestamp >= window) {
                break;
            }
            // Only remove if we have a newer sample i + 1
            int newer = i + 1;
            if (newer < samples.size()) {
                StateSample s2 = samples.get(newer);
                if (s2.timestamp >= window) {
                    break;
                } else {
                    if (old == null) {
                        old = new LinkedList<>();
                    }
                    old.add(s);
                }
            }
        }
        if (old != null) {
            samples.removeAll(old);
        }

        invalidate();
    }

    @Override
    public void onFullyBuffered() {

    }

    @Override
    public void onSeekTo(long position) {

    }

    @Override
    public void onPlaybackPositionChanged(long position) {

    }

    @Override
    public void onDurationChanged(long position) {

    }

    @Override
    public void onError(BranovexPlayerException exception) {

    }

    /**
     * Switching controllers unhooks the old one and its pending refresh, then starts an empty
     * sample list, so no history carries over; the new controller is used at once and must not be
     * null.
     */
    public void setPlayerController(PlayerController controller) {
        // Clean up previous if any
        if (this.controller != null) {
            this.controller.removePlayerListener(this);
            handler.removeCallbacks(refreshRunnable);
        }

        this.controller = controller;
        this.samples = new ArrayList<>();

        this.controller.addPlayerListener(this);

        // Trigger an update of the chart at a fixed interval
        if (refreshIntervalMs != -1) {
            handler.postDelayed(refreshRunnable, refreshIntervalMs);
        }

        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (this.controller != null) {
            this.controller.addPlayerListener(this);
            // Removing before posting keeps a single loop running if setPlayerController already
            // posted one before attachment.
            handler.removeCallbacks(refreshRunnable);
            if (refreshIntervalMs != -1) {
                handler.postDelayed(refreshRunnable, refreshIntervalMs);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops listening and refreshing while detached; onAttachedToWindow restores both if a
        // controller is still set.
        if (this.controller != null) {
            this.controller.removePlayerListener(this);
            handler.removeCallbacks(refreshRunnable);
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onSeekRangeChanged(long a, long b) {

    }

    @Override
    public void onTrackChanged(TrackInfo track, boolean enabled) {

    }
}
