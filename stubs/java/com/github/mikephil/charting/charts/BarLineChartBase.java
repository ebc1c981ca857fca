// Stand-in for MPAndroidChart (com.github.mikephil.charting), which is not served: only the members the debug charts call.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet>> extends Chart<T> {
    protected final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    protected final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    protected final XAxis mXAxis = new XAxis();
    protected boolean mDrawGridBackground = false;
    protected boolean mDrawBorders = false;

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YAxis getAxisLeft() { return mAxisLeft; }
    public YAxis getAxisRight() { return mAxisRight; }
    public XAxis getXAxis() { return mXAxis; }
    /**
     * Only stored: this stub never fills a grid background, which MPAndroidChart draws when this
     * is enabled.
     */
    public void setDrawGridBackground(boolean enabled) { mDrawGridBackground = enabled; }
    public void setDrawBorders(boolean enabled) { mDrawBorders = enabled; }

    protected YAxis getAxis(YAxis.AxisDependency dependency) {
        return dependency == YAxis.AxisDependency.RIGHT ? mAxisRight : mAxisLeft;
    }

    /** The y range of the sets on one axis and its limit lines, as {min, max}. */
    protected float[] yRange(YAxis.AxisDependency dependency) {
        float min = 0f;
        float max = 0f;
        if (mData != null) {
            for (IDataSet set : mData.getDataSets()) {
                if (set.getAxisDependency() != dependency) continue;
                for (int i = 0; i < set.getEntryCount(); i++) {
                    min = Math.min(min, set.getYValueAt(i));
                    max = Math.max(max, set.getYValueAt(i));
                }
            }
        }
        for (LimitLine line : getAxis(dependency).getLimitLines()) {
            min = Math.min(min, line.getLimit());
            max = Math.max(max, line.getLimit());
        }
        if (max == min) max = min + 1f;
        return new float[] {min, max};
    }

    protected static float mapY(float value, float[] range, float top, float bottom) {
        return bottom - (value - range[0]) / (range[1] - range[0]) * (bottom - top);
    }

    /** Draws borders, axis lines and limit lines around the values. */
    protected void drawAxes(Canvas canvas, float left, float top, float right, float bottom) {
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(1f);
        if (mDrawBorders) {
            mPaint.setColor(mXAxis.getTextColor());
            canvas.drawRect(left, top, right, bottom, mPaint);
        }
        // The x axis line always sits at the bottom here, while MPAndroidChart places the x axis
        // at the top by default.
        if (mXAxis.isEnabled() && mXAxis.isDrawAxisLineEnabled()) {
            mPaint.setColor(mXAxis.getTextColor());
            canvas.drawLine(left, bottom, right, bottom, mPaint);
        }
        for (YAxis axis : new YAxis[] {mAxisLeft, mAxisRight}) {
            float[] range = yRange(axis.getAxisDependency());
            if (axis.isEnabled() && axis.isDrawAxisLineEnabled()) {
                mPaint.setColor(axis.getTextColor());
                float x = axis == mAxisLeft ? left : right;
                canvas.drawLine(x, top, x, bottom, mPaint);
            }
            for (LimitLine line : axis.getLimitLines()) {
                float y = mapY(line.getLimit(), range, top, bottom);
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setColor(line.getLineColor());
                mPaint.setStrokeWidth(line.getLineWidth());
                canvas.drawLine(left, y, right, y, mPaint);
                if (line.getLabel() != null) {
                    mPaint.setStyle(Paint.Style.FILL);
                    mPaint.setColor(line.getTextColor());
                    canvas.drawText(line.getLabel(), left + 4f, y - 4f, mPaint);
                }
            }
        }
    }
}
