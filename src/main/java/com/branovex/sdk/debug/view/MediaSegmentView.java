package com.branovex.sdk.debug.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws one downloaded region as a filled bar across the view's width, with a line from the left
 * edge leading to it.
 */
public class MediaSegmentView extends View {

    private Paint paint;
    /**
     * Negative fractions mean nothing is drawn.
     */
    private float startFraction = -1;
    private float endFraction = -1;

    public MediaSegmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void initPaint() {
        // Ensures onDraw is called for this view.
        setWillNotDraw(false);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * Sets the data that should be rendered.
     *
     * @param startUs       The start time of the region that was downloaded.
     * @param endUs         The end time of the region that was downloaded.
     * @param total         The total duration of the media, in the same unit as start and end.
     * @param regionColor   The color that should be used to render the region
     */
    public void setSegment(long startUs, long endUs, long total, int regionColor) {
        // Any negative input clears the region. For example, start 10,000, end 14,000 and total
        // 100,000 give fractions 0.10 and 0.14.
        if (startUs < 0 || endUs < 0 || total <= 0) {
            this.startFraction = -1;
            this.endFraction = -1;
        } else {
            this.startFraction = startUs / (float) total;
            this.endFraction = endUs / (float) total;
        }
        paint.setColor(regionColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (startFraction < 0 || endFraction < 0) {
            return;
        }
        // Draw the media region and a line leading up to it
        int width = getWidth();
        int height = getHeight();
        float startPx = width * startFraction;
        float endPx = width * endFraction;
        canvas.drawRect(
                startPx,
                0,
                endPx,
                height,
                paint);
        // The line runs at half height, from x = 0 up to the region start.
        canvas.drawLine(
                0,
                height / 2.f,
                startPx,
                height / 2.f,
                paint);
    }
}
