// Stand-in for MPAndroidChart (com.github.mikephil.charting), which is not served: only the members the debug charts call.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public class LineChart extends BarLineChartBase<LineData> {
    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawData(Canvas canvas, float left, float top, float right, float bottom) {
        drawAxes(canvas, left, top, right, bottom);
        if (mData == null) return;
        float minX = Float.MAX_VALUE;
        float maxX = -Float.MAX_VALUE;
        for (ILineDataSet set : mData.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                minX = Math.min(minX, set.getXValueAt(i));
                maxX = Math.max(maxX, set.getXValueAt(i));
            }
        }
        if (minX == Float.MAX_VALUE) return;
        if (maxX == minX) maxX = minX + 1f;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(2f);
        for (ILineDataSet set : mData.getDataSets()) {
            float[] range = yRange(set.getAxisDependency());
            // Each set is one plain polyline in its first color, with no point circles or values;
            // MPAndroidChart draws both by default.
            mPaint.setColor(set.getColor(0));
            for (int i = 1; i < set.getEntryCount(); i++) {
                float x0 = left + (set.getXValueAt(i - 1) - minX) / (maxX - minX) * (right - left);
                float x1 = left + (set.getXValueAt(i) - minX) / (maxX - minX) * (right - left);
                canvas.drawLine(x0, mapY(set.getYValueAt(i - 1), range, top, bottom),
                        x1, mapY(set.getYValueAt(i), range, top, bottom), mPaint);
            }
        }
    }
}
