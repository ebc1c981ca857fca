/*
 * Draws one subtitle string at a fixed baseline point onto a canvas, with an optional edge effect
 * and an optional drop shadow layered under the plain fill. draw() runs the edge pass chosen by
 * the font context's edge type, then the shadow pass, then the fill with the context's text paint.
 * Each extra pass copies that text paint, so font and size match the fill.
 */
package com.branovex.sdk.base.subtitles;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;

import com.branovex.subtitles.presentation.SubtitlesStyle;

class SubtitleTextRenderer {
  private final float x;
  private final float y;
  private final String text;
  private final FontContext fontContext;
  private final Canvas canvas;
  private final SubtitlesStyle style;
  private final float scale;

  SubtitleTextRenderer(
      float x,
      float y,
      String text,
      FontContext fontContext,
      Canvas canvas,
      SubtitlesStyle style,
      float scale) {
    this.x = x;
    this.y = y;
    this.text = text;
    this.fontContext = fontContext;
    this.canvas = canvas;
    this.style = style;
    this.scale = scale;
  }

  /**
   * Subtracts 16 per percentage step from each colour channel, clamped at 0, and keeps alpha; with
   * percentage 3, red 200 becomes 152 and red 30 becomes 0.
   */
  static int darkenColor(int color, int percentage) {
    percentage = 16 * percentage;
    int a = Color.alpha(color);
    int r = Math.max(0, Color.red(color) - percentage);
    int g = Math.max(0, Color.green(color) - percentage);
    int b = Math.max(0, Color.blue(color) - percentage);
    return Color.argb(a, r, g, b);
  }

  private void drawEdge(int edgeType, int outlineColorARGB) {
    final Paint strokePaint;
    strokePaint = new TextPaint(this.fontContext.textPaint);
    // Type 1 strokes an outline, 2 adds a shadow offset 3px right and down, 3 stacks darkened
    // copies 2px and 1px below, 4 puts one darkened copy 2px above; any other value draws nothing.
    switch (edgeType) {
      case 1:
        drawOutline(
            outlineColorARGB, fontContext.outlineThicknessPx, fontContext.outlineBlurRadiusPx);
        break;

      case 4:
        strokePaint.setColor(darkenColor(outlineColorARGB, 3));
        canvas.drawText(this.text, this.x, this.y - 2, strokePaint);
        break;

      case 3:
        strokePaint.setColor(darkenColor(outlineColorARGB, 3));
        canvas.drawText(this.text, this.x, this.y + 2, strokePaint);
        strokePaint.setColor(darkenColor(outlineColorARGB, 2));
        canvas.drawText(this.text, this.x, this.y + 1, strokePaint);
        break;

      case 2:
        strokePaint.setShadowLayer(5, 3, 3, outlineColorARGB);
        canvas.drawText(this.text, this.x, this.y, strokePaint);
        break;

      default:
        break;
    }
  }

  private void drawOutline(int strokeColor, int outlineThicknessPx, int maxOutlineBlurRadiusPx) {
    if (strokeColor == 0
        || outlineThicknessPx == 0
        || this.text == null
        || this.text.isEmpty()) {
      return;
    }
    float strokeWidth = outlineThicknessPx;
    // Snaps the width so that width times scale is a whole pixel count; thickness 3 at scale 1.5
    // gives ceil(4.5)/1.5 = 3.33, then 6.67 after doubling. A zero scale skips this to avoid
    // dividing by zero.
    if (scale != 0) {
      strokeWidth = (float) (Math.ceil(strokeWidth * scale) / scale);
    }
    // A stroke is centred on the glyph path and the fill drawn later covers its inner half, so
    // doubling leaves the full thickness outside.
    strokeWidth *= 2.0f;

    final Paint strokePaint;
    strokePaint = new TextPaint(fontContext.textPaint);
    strokePaint.setStyle(Paint.Style.STROKE);
    strokePaint.setStrokeWidth(strokeWidth);
    strokePaint.setColor(strokeColor);
    canvas.drawText(this.text, this.x, this.y, strokePaint);
  }

  private void drawShadow() {
    if (this.text == null || this.text.isEmpty()) {
      return;
    }
    TextShadow shadow = fontContext.textShadow;
    if (!shadow.isEnabled()) {
      return;
    }
    final Paint strokePaint;
    strokePaint = new TextPaint(fontContext.textPaint);
    strokePaint.setShadowLayer(shadow.getRadius(), shadow.getDx(), shadow.getDy(), shadow.getColor());
    canvas.drawText(this.text, this.x, this.y, strokePaint);
  }

  void draw() {
    if (this.text == null || this.text.isEmpty()) {
      return;
    }
    FontContext fontContext = this.fontContext;
    drawEdge(fontContext.edgeType, fontContext.outlineColorARGB);
    drawShadow();
    // The fill goes last so it sits on top of the edge and shadow copies.
    canvas.drawText(this.text, this.x, this.y, this.fontContext.textPaint);
  }
}
