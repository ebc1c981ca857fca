package com.branovex.sdk.base.subtitles;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;

import com.branovex.subtitles.presentation.SubtitlesStyle;

/**
 * Canvas wrapper handed to the native render call. It holds the current Canvas, two reused Paint
 * objects, the measured video size and an optional style override, and exposes drawing and
 * transform calls. Every drawing and transform method returns without effect while no canvas is
 * set, so setCanvas must come before a render pass for anything to appear. Text is drawn through
 * SubtitleTextRenderer at a scale of canvas width over video width.
 */
class SubtitlesRenderContext {
    final Context context;
    private final Paint linePaint;
    private final Paint rectPaint;
    SubtitlesStyle overrideStyle;
    private Canvas subtitlesCanvas;
    private int videoWidth = 0;
    private int videoHeight = 0;
    SubtitlesRenderContext(Context context) {
        this.context = context;
        this.linePaint = new Paint();
        this.linePaint.setStyle(Paint.Style.STROKE);
        this.rectPaint = new Paint();
    }
    private void drawRectImpl(int x1, int y1, int x2, int y2, int color, float opacity, boolean filled) {
        if (subtitlesCanvas == null) {
            return;
        }
        // Color 0 or opacity at or below zero draws nothing. Otherwise opacity is mapped to alpha
        // and replaces the color's own alpha: 0.5 gives round(127.5) = 128.
        if (color != 0 && !(opacity <= 0)) {
            rectPaint.setColor(color);
            rectPaint.setStyle(filled ? Paint.Style.FILL : Paint.Style.STROKE);
            rectPaint.setAlpha(Math.round(opacity * 255.0f));
            subtitlesCanvas.drawRect(x1, y1, x2, y2, rectPaint);
        }
    }
    public void clipRect(int x1, int y1, int x2, int y2) {
        if (subtitlesCanvas == null) {
            return;
        }
        subtitlesCanvas.clipRect(x1, y1, x2, y2);
    }
    public void drawLine(int x1, int y1, int x2, int y2, int color, float opacity) {
        if (subtitlesCanvas == null) {
            return;
        }
        if (color != 0 && !(opacity <= 0)) {
            linePaint.setColor(color);
            linePaint.setAlpha(Math.round(opacity * 255.0f));
            subtitlesCanvas.drawLine(x1, y1, x2, y2, linePaint);
        }
    }
    public void drawRect(int x1, int y1, int x2, int y2, int color, float opacity, boolean filled) {
        if (subtitlesCanvas == null) {
            return;
        }
        if (color != 0 && !(opacity <= 0)) {
            rectPaint.setColor(color);
            // rectPaint is shared, so style and alpha are set on every call rather than carried
            // over from an earlier one.
            rectPaint.setStyle(filled ? Paint.Style.FILL : Paint.Style.STROKE);
            rectPaint.setAlpha(Math.round(opacity * 255.0f));
            subtitlesCanvas.drawRect(x1, y1, x2, y2, rectPaint);
        }
    }
    public void drawTextFragment(float x, float y, String text, FontContext fontContext) {
        if (subtitlesCanvas == null) {
            return;
        }
        // The scale maps video pixels to canvas pixels: a 1920-wide video on a 960-wide canvas
        // gives 0.5. Until setMeasuredVideoDimensions supplies a nonzero width, the scale is 1.
        float scale = videoWidth == 0 ? 1.0f : ((float)getCanvasWidth() / (float)videoWidth);
        var rd = new SubtitleTextRenderer(x, y, text, fontContext, subtitlesCanvas, overrideStyle, scale);
        rd.draw();
    }
    public void eraseRect(int x1, int y1, int x2, int y2) {
        if (subtitlesCanvas == null) {
            return;
        }
        // Clears to transparent only inside the rectangle. The clip is pushed with save and
        // removed with restore, so later drawing is not clipped.
        Rect rect = new Rect(x1, y1, x2, y2);
        subtitlesCanvas.save();
        subtitlesCanvas.clipRect(rect);
        subtitlesCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
        subtitlesCanvas.restore();
    }
    /**
     * Both sizes report 0 while no canvas is set.
     */
    public int getCanvasHeight() {
        return subtitlesCanvas != null ? subtitlesCanvas.getHeight() : 0;
    }
    public int getCanvasWidth() {
        return subtitlesCanvas != null ? subtitlesCanvas.getWidth() : 0;
    }
    public int getVideoHeight() {
        return this.videoHeight;
    }
    public int getVideoWidth() {
        return this.videoWidth;
    }
    void onStyleChange(SubtitlesStyle style) {
        overrideStyle = style;
    }
    /**
     * save and restore go straight to the canvas stack, so the caller must keep them balanced
     * around its own transforms and clips.
     */
    public void restore() {
        if (subtitlesCanvas == null) {
            return;
        }
        subtitlesCanvas.restore();
    }
    public void save() {
        if (subtitlesCanvas == null) {
            return;
        }
        subtitlesCanvas.save();
    }
    public void scale(float x, float y) {
        if (subtitlesCanvas == null) {
            return;
        }
        subtitlesCanvas.scale(x, y);
    }
    void setCanvas(Canvas canvas) {
        this.subtitlesCanvas = canvas;
    }
    /**
     * Only the width feeds the text scale in drawTextFragment; the height is just stored for
     * getVideoHeight.
     */
    void setMeasuredVideoDimensions(int width, int height) {
        this.videoWidth = width;
        this.videoHeight = height;
    }

    public void translate(int x, int y) {
        if (subtitlesCanvas == null) {
            return;
        }
        subtitlesCanvas.translate(x, y);
    }
}
