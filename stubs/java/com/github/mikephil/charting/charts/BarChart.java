// Stand-in for MPAndroidChart (com.github.mikephil.charting), which is not served: only the members the debug charts call.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

public class BarChart extends BarLineChartBase<BarData> {
    protected boolean mDrawValueAboveBar = true;

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only stored: this stub draws no value text, unlike MPAndroidChart.
     */
    public void setDrawValueAboveBar(boolean enabled) { mDrawValueAboveBar = enabled; }

    /** Each entry is one bar; the values of a stacked entry are drawn one after another, each in its color. */
    @Override
    protected void drawData(Canvas canvas, float left, float top, float right, float bottom) {
        drawAxes(canvas, left, top, right, bottom);
        if (mData == null) return;
        mPaint.setStyle(Paint.Style.FILL);
        int bars = 0;
        for (IBarDataSet set : mData.getDataSets()) bars += set.getEntryCount();
        if (bars == 0) return;
        float min = 0f;
        float max = 0f;
        for (IBarDataSet set : mData.getDataSets()) {
            if (!(set instanceof BarDataSet)) continue;
            for (BarEntry entry : ((BarDataSet) set).getEntries()) {
                float neg = 0f;
                float pos = 0f;
                float[] vals = entry.getYVals() == null ? new float[] {entry.getY()} : entry.getYVals();
                for (float v : vals) {
                    if (v < 0) neg += v; else pos += v;
                }
                min = Math.min(min, neg);
                max = Math.max(max, pos);
            }
        }
        if (max == min) max = min + 1f;
        float[] range = {min, max};
        float slot = (right - left) / bars;
        int bar = 0;
        for (IBarDataSet set : mData.getDataSets()) {
            if (!(set instanceof BarDataSet)) continue;
            for (BarEntry entry : ((BarDataSet) set).getEntries()) {
                // Bars take equal slots in order across all sets, each inset a tenth of its slot
                // per side, and entry x is ignored; MPAndroidChart centers each bar on its x
                // value.
                float x0 = left + slot * bar + slot * 0.1f;
                float x1 = left + slot * (bar + 1) - slot * 0.1f;
                float[] vals = entry.getYVals() == null ? new float[] {entry.getY()} : entry.getYVals();
                float posBase = 0f;
                float negBase = 0f;
                for (int i = 0; i < vals.length; i++) {
                    float from;
                    float to;
                    if (vals[i] < 0) {
                        from = negBase;
                        to = negBase + vals[i];
                        negBase = to;
                    } else {
                        from = posBase;
                        to = posBase + vals[i];
                        posBase = to;
                    }
                    mPaint.setColor(set.getColor(i));
                    float y0 = mapY(from, range, top, bottom);
                    float y1 = mapY(to, range, top, bottom);
                    canvas.drawRect(x0, Math.min(y0, y1), x1, Math.max(y0, y1), mPaint);
                }
                bar++;
            }
        }
    }
}
