/*
 * Plots live player metrics as line series on a chart that refreshes on a timer. Callers configure
 * a metric bit mask, an optional axis for bitrate limit lines, the data age and the refresh
 * interval, and then call setPlayerController. That call detaches anything from a previous
 * controller, creates one series per selected bit, attaches each series and starts a
 * self-reposting update runnable. Each tick adds series that have gained entries, drops empty ones
 * and redraws; stopUpdates cancels the tick and detaches every series and the limit listener. The
 * chart also serves as the listener for its series, supplying the maximum data age and redrawing
 * when a series reports an update.
 */
package com.branovex.sdk.debug.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;

import com.branovex.android.player.PlayerController;
import com.branovex.android.player.PlayerListenerAdapter;
import com.branovex.android.player.models.VideoTrackQuality;
import com.branovex.sdk.debug.metrics.BitrateSeries;
import com.branovex.sdk.debug.metrics.BufferSeries;
import com.branovex.sdk.debug.metrics.DroppedFramesSeries;
import com.branovex.sdk.debug.metrics.FpsSeries;
import com.branovex.sdk.debug.metrics.LatencySeries;
import com.branovex.sdk.debug.metrics.MetricSeries;
import com.branovex.sdk.debug.metrics.ResolutionSeries;
import com.branovex.sdk.debug.metrics.VolumeSeries;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class PlayerMetricChart extends LineChart implements MetricSeries.MetricListener {

    /**
     * Thirty seconds; series read it through getMaximumDataAgeMs.
     */
    private long maxDataAgeMs = 30 * 1000;
    /**
     * The default tick of 33 ms gives roughly 30 refreshes per second.
     */
    private long renderIntervalMs = 33;

    /**
     * setPlayerController is the only method that reads this mask, so a change takes effect only
     * after another setPlayerController call.
     */
    private int metricMask = 0;
    /**
     * While this stays null, setPlayerController creates no limit-line listener.
     */
    private YAxis.AxisDependency axisDependency = null;
    private List<MetricSeries> metricSeries = new ArrayList<>();
    private BitrateLimitListener qualityListener;
    private LineData dataSet;

    /**
     * The no-argument Handler is bound to the Looper of the thread that constructs the view, so
     * ticks run on that thread.
     */
    private Handler handler = new Handler();
    private final Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {
            List<ILineDataSet> oldSets = dataSet.getDataSets();

            // Add series that have data and are not yet part of the chart
            for (MetricSeries series : metricSeries) {
                DataSet seriesDataSet = series.getDataSet();
                if (!oldSets.contains(seriesDataSet)) {
                    if (seriesDataSet.getEntryCount() > 0) {
                        dataSet.addDataSet(seriesDataSet);
                    }
                }
            }

            // Remove empty sets
            for (int i = 0; i < dataSet.getDataSets().size(); i++) {
                ILineDataSet setCheckEmpty = oldSets.get(i);
                if (setCheckEmpty.getEntryCount() == 0) {
                    dataSet.removeDataSet(i);
                    i--;
                }
            }

            // Notifies the data first, then the chart, and then requests a redraw, so the added
            // and removed sets appear on screen.
            dataSet.notifyDataChanged();
            notifyDataSetChanged();
            invalidate();

            // Reposting itself keeps the loop running until stopUpdates removes the callback.
            handler.postDelayed(this, renderIntervalMs);
        }
    };

    public PlayerMetricChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        initChart();
    }

    private void initChart() {
        this.setBackgroundColor(Color.parseColor("#88000000"));
        this.getAxisLeft().setTextColor(Color.GRAY);
        this.getAxisRight().setTextColor(Color.GRAY);
        this.getXAxis().setTextColor(Color.GRAY);
        this.getLegend().setTextColor(Color.WHITE);
        this.setDescription(null);
    }

    @Override
    public void onMetricUpdated(MetricSeries metricSeries) {
        invalidate();
    }

    @Override
    public long getMaximumDataAgeMs() {
        return maxDataAgeMs;
    }

    public void setMetricMask(int metricMask) {
        this.metricMask = metricMask;
    }

    /**
     * Returns true only when every bit of metric is set in the mask. With mask 6, hasMetric(2) and
     * hasMetric(4) are true and hasMetric(1) is false.
     */
    public boolean hasMetric(int metric) {
        return (metricMask & metric) == metric;
    }

    public void useLeftAxis() {
        setAxisDependency(YAxis.AxisDependency.LEFT);
    }

    public void setAxisDependency(YAxis.AxisDependency axisDependency) {
        this.axisDependency = axisDependency;
    }

    /**
     * Also works before any controller has been set, because the series list is then empty and the
     * listener is null.
     */
    public void stopUpdates() {
        handler.removeCallbacks(updateRunnable);

        if (qualityListener != null) {
            qualityListener.detach();
        }

        for (MetricSeries metricSery : metricSeries) {
            metricSery.detach();
        }
        metricSeries.clear();
    }

    public void setMaximumDataAgeMs(long maxDataAgeMs) {
        this.maxDataAgeMs = maxDataAgeMs;
    }

    /**
     * Call setMetricMask and choose an axis first, because this method reads both. It tears down
     * the previous setup, builds the series in the order checked below (128 comes before 32 and
     * 64), and starts ticking at renderIntervalMs.
     */
    public void setPlayerController(PlayerController controller) {
        stopUpdates();

        if (axisDependency != null) {
            // Only LEFT selects the left axis; any other non-null value puts the limit lines on
            // the right axis.
            qualityListener = new BitrateLimitListener(axisDependency == YAxis.AxisDependency.LEFT ? getAxisLeft() : getAxisRight());
            qualityListener.attach(controller);
        }

        if (hasMetric(1)) {
            metricSeries.add(new ResolutionSeries(Color.BLUE, YAxis.AxisDependency.RIGHT));
        }
        if (hasMetric(2)) {
            metricSeries.add(new BitrateSeries(Color.RED, YAxis.AxisDependency.RIGHT));
        }
        if (hasMetric(4)) {
            metricSeries.add(new BufferSeries(Color.GREEN, YAxis.AxisDependency.RIGHT, 1));
        }
        if (hasMetric(8)) {
            metricSeries.add(new BufferSeries(Color.MAGENTA, YAxis.AxisDependency.RIGHT, 2));
        }
        if (hasMetric(16)) {
            metricSeries.add(new VolumeSeries(Color.YELLOW, YAxis.AxisDependency.LEFT));
        }
        if (hasMetric(128)) {
            metricSeries.add(new LatencySeries(Color.RED, YAxis.AxisDependency.LEFT));
        }
        if (hasMetric(32)) {
            metricSeries.add(new FpsSeries(Color.CYAN, YAxis.AxisDependency.LEFT));
        }
        if (hasMetric(64)) {
            metricSeries.add(new DroppedFramesSeries(Color.parseColor("#ffb347"), YAxis.AxisDependency.LEFT));
        }

        for (MetricSeries series : metricSeries) {
            series.attach(this, controller);
        }
        // A fresh LineData for each controller means no sets carry over from the previous
        // controller.
        dataSet = new LineData();
        setData(dataSet);
        handler.postDelayed(updateRunnable, renderIntervalMs);
    }

    /**
     * The interval is read at each repost, so a new value applies from the next tick.
     */
    public void setRenderUpdateInterval(int renderIntervalMs) {
        this.renderIntervalMs = renderIntervalMs;
    }

    /**
     * Draws one horizontal limit line for each video quality on the chosen axis, and rebuilds the
     * lines each time the qualities change.
     */
    private class BitrateLimitListener extends PlayerListenerAdapter {

        private final YAxis axis;
        private final int limitColor = Color.parseColor("#ff6961");
        private List<LimitLine> limitLines;
        private PlayerController controller;

        BitrateLimitListener(YAxis axis) {
            this.axis = axis;
            this.limitLines = new LinkedList<>();
        }

        @Override
        public void onQualityChanged() {
            // Old lines are removed from the axis first, so repeated quality changes do not stack
            // duplicates.
            for (LimitLine limitLine : limitLines) {
                axis.removeLimitLine(limitLine);
            }
            limitLines.clear();
            List<VideoTrackQuality> videoTrackQualities = controller.getVideoQualities();
            float maxY = 0;
            for (VideoTrackQuality videoTrackQuality : videoTrackQualities) {
                // The bitrate is divided by 1,000,000, so 2,500,000 becomes a line at 2.5 labelled
                // "2.50Mbps".
                float bandwidth = videoTrackQuality.getBitrate() / 1000000f;
                maxY = Math.max(maxY, bandwidth);
                LimitLine limitLine = new LimitLine(bandwidth, String.format(Locale.US, "%.2fMbps", bandwidth));
                limitLine.setTextColor(Color.WHITE);
                limitLine.setLineColor(limitColor);
                limitLine.setLineWidth(0.4f);
                limitLines.add(limitLine);
                axis.addLimitLine(limitLine);
            }
        }

        void attach(PlayerController controller) {
            // Attaching again first detaches from the earlier controller and removes its lines.
            if (this.controller != null) {
                detach();
            }
            this.controller = controller;
            this.limitLines.clear();
            controller.addPlayerListener(this);
        }

        void detach() {
            // Requires that attach has run; in this class each listener is attached right after it
            // is created.
            controller.removePlayerListener(this);
            for (LimitLine limitLine : limitLines) {
                axis.removeLimitLine(limitLine);
            }
            limitLines.clear();
        }
    }
}
