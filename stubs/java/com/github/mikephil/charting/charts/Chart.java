// Stand-in for MPAndroidChart (com.github.mikephil.charting), which is not served: only the members the debug charts call.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.data.ChartData;

public abstract class Chart<T extends ChartData<?>> extends View {
    protected T mData;
    protected final Legend mLegend = new Legend();
    protected Description mDescription = new Description();
    protected boolean mTouchEnabled = true;
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(T data) {
        mData = data;
        if (data != null) {
            data.notifyDataChanged();
        }
        invalidate();
    }

    public T getData() { return mData; }
    public Legend getLegend() { return mLegend; }
    public void setDescription(Description description) { mDescription = description; }
    /**
     * Only stored: this stub handles no touch, while MPAndroidChart uses it for dragging, zooming
     * and highlighting.
     */
    public void setTouchEnabled(boolean enabled) { mTouchEnabled = enabled; }

    /** Recomputes the data range and redraws. */
    public void notifyDataSetChanged() {
        if (mData != null) {
            mData.notifyDataChanged();
        }
        invalidate();
    }

    /** Draws the chart's values into the content area (left, top, right, bottom). */
    protected abstract void drawData(Canvas canvas, float left, float top, float right, float bottom);

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float textSize = 12f * getResources().getDisplayMetrics().density;
        // Only custom legend entries are drawn, so a chart without setCustom shows no legend;
        // MPAndroidChart builds its legend from the data sets.
        float legendHeight = mLegend.isEnabled() && !mLegend.getEntries().isEmpty() ? textSize * 1.5f : 0f;
        drawData(canvas, getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
                getHeight() - getPaddingBottom() - legendHeight);
        if (legendHeight > 0f) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setTextSize(textSize);
            float x = getPaddingLeft();
            float y = getHeight() - getPaddingBottom() - textSize * 0.3f;
            for (LegendEntry entry : mLegend.getEntries()) {
                mPaint.setColor(entry.formColor);
                canvas.drawRect(x, y - textSize * 0.8f, x + textSize * 0.8f, y, mPaint);
                x += textSize;
                mPaint.setColor(mLegend.getTextColor());
                String label = entry.label == null ? "" : entry.label;
                canvas.drawText(label, x, y, mPaint);
                x += mPaint.measureText(label) + textSize;
            }
        }
        if (mDescription != null && mDescription.isEnabled() && !mDescription.getText().isEmpty()) {
            mPaint.setColor(mDescription.getTextColor());
            mPaint.setTextSize(textSize);
            canvas.drawText(mDescription.getText(), getWidth() - getPaddingRight() - mPaint.measureText(mDescription.getText()),
                    getPaddingTop() + textSize, mPaint);
        }
    }
}
