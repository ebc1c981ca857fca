/*
 * Wraps the Canvas that subtitles are drawn on, and is passed to the native render call with the
 * image pool. Every drawing and transform method does nothing while no canvas is set, and the
 * canvas size getters return 0. Text fragments are scaled from the measured video width to the
 * canvas width and receive the optional override style.
 */
package com.branovex.sdk.subtitles;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;

import com.branovex.android.subtitles.SubtitlesStyle;

class SubtitlesRenderContext {
    final Context context;
    private Canvas subtitlesCanvas;
    SubtitlesStyle overrideStyle;

    /**
     * linePaint is fixed to stroke style, while rectPaint's style is set to fill or stroke on each
     * draw.
     */
    private final Paint linePaint;
    private final Paint rectPaint;
    private int videoWidth = 0;
    private int videoHeight = 0;

    SubtitlesRenderContext(Context context) {
        this.context = context;
        linePaint = new Paint();
        linePaint.setStyle(Paint.Style.STROKE);
        rectPaint = new Paint();
    }

    /**
     * Null is accepted and turns all drawing into no-ops.
     */
    void setCanvas(Canvas canvas) {
        this.subtitlesCanvas = canvas;
    }

    void setMeasuredVideoDimensions(int width, int height) {
        this.videoWidth = width;
        this.videoHeight = height;
    }

    void onStyleChange(SubtitlesStyle style) {
        this.overrideStyle = style;
    }

    public void save() {

        if (subtitlesCanvas == null) {
            return;
        }
        subtitlesCanvas.save();
    }

    public void translate(int x, int y) {
        if (subtitlesCanvas == null) {
            return;
        }
        subtitlesCanvas.translate(x, y);
    }

    public void scale(float scaleX, float scaleY) {
        if (subtitlesCanvas == null) {
            return;
        }
        subtitlesCanvas.scale(scaleX, scaleY);
    }

    public void clipRect(int left, int top, int right, int bottom) {
        if (subtitlesCanvas == null) {
            return;
        }
        subtitlesCanvas.clipRect(left, top, right, bottom);
    }

    public void restore() {

        if (subtitlesCanvas == null) {
            return;
        }
        subtitlesCanvas.restore();
    }

    private void drawRectImpl(int left, int top, int right, int bottom, int color, float alpha, boolean fill) {

        if (subtitlesCanvas == null || color == Color.TRANSPARENT || alpha <= 0.0f) {
            return;
        }
        rectPaint.setColor(color);
        rectPaint.setStyle(fill ? Paint.Style.FILL : Paint.Style.STROKE);
        rectPaint.setAlpha(java.lang.Math.round(alpha * 255));
        subtitlesCanvas.drawRect(left, top, right, bottom, rectPaint);
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public int getCanvasWidth() {
        return subtitlesCanvas != null ? subtitlesCanvas.getWidth() : 0;
    }

    public int getCanvasHeight() {
        return subtitlesCanvas != null ? subtitlesCanvas.getHeight() : 0;
    }

    /**
     * Clears the rectangle to fully transparent pixels with CLEAR mode. The clip limits the
     * clearing to the rectangle, and save and restore keep that clip from affecting later drawing.
     */
    public void eraseRect(int left, int top, int right, int bottom) {
        if (subtitlesCanvas == null) {
            return;
        }

        Rect clipRect = new Rect(left, top, right, bottom);
        subtitlesCanvas.save();
        subtitlesCanvas.clipRect(clipRect);
        subtitlesCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        subtitlesCanvas.restore();
    }

    public void drawRect(int left, int top, int right, int bottom, int color, float alpha, boolean fill) {
        // A fully transparent color or an alpha of zero or below draws nothing.
        if (subtitlesCanvas == null || color == Color.TRANSPARENT || alpha <= 0.0f) {
            return;
        }
        rectPaint.setColor(color);
        rectPaint.setStyle(fill ? Paint.Style.FILL : Paint.Style.STROKE);
        // Alpha is applied after setColor, which would otherwise replace it. An alpha of 0.5
        // becomes Math.round(127.5) = 128.
        rectPaint.setAlpha(java.lang.Math.round(alpha * 255));
        subtitlesCanvas.drawRect(left, top, right, bottom, rectPaint);
    }

    public void drawTextFragment(float baseline, float left, String text, FontContext fontContext) {
        if (subtitlesCanvas == null) {
            return;
        }
        // Maps video pixels to canvas pixels: a 1920-wide canvas over a 1280-wide video gives 1.5.
        // Until video dimensions are set, the width is 0 and the scale falls back to 1.
        float scale = videoWidth == 0 ? 1 : (float) getCanvasWidth() / (float) videoWidth;
        // A new drawer is built for each fragment and gets overrideStyle as it stands at this
        // call.
        TextFragmentDrawer drawer = new TextFragmentDrawer(baseline, left, text, fontContext, subtitlesCanvas, overrideStyle, scale);
        drawer.draw();
    }

    public void drawLine(int startX, int startY, int stopX, int stopY, int color, float alpha) {
        if (subtitlesCanvas == null || color == Color.TRANSPARENT || alpha <= 0.0f) {
            return;
        }
        linePaint.setColor(color);
        // Alpha follows the same rule as drawRect, applied after the color.
        linePaint.setAlpha(java.lang.Math.round(alpha * 255));
        subtitlesCanvas.drawLine(startX, startY, stopX, stopY, linePaint);
    }
}
