/*
 * Turns subtitle style values into a TextPaint for drawing and measuring text, and keeps the
 * outline, edge and shadow settings beside it for the renderer. The typeface comes from the render
 * context's override style when that style is set and has hasTextMargin; otherwise it is the
 * requested family, resolved through TypefaceLoader.
 */
package com.branovex.sdk.base.subtitles;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;

import com.branovex.subtitles.presentation.SubtitlesStyle;
import fonts.TypefaceLoader;

class FontContext {

  private static final String TAG = "FontContext";

  final int edgeType;
  final TextShadow textShadow;
  final int outlineColorARGB;
  final int outlineThicknessPx;
  final int outlineBlurRadiusPx;

  final TextPaint textPaint;

  private final SubtitlesRenderContext renderContext;

  public FontContext(SubtitlesRenderContext renderContext, int argb, String fontFamilyName, float fontSize, boolean underline, boolean strikethrough, boolean isAllCaps,
                     boolean bold, boolean italic, boolean oblique,
                     int outlineThicknessPx, int outlineBlurRadiusPx, int outlineColorARGB, int edgeType, TextShadow textShadow) {
    this.renderContext = renderContext;
    this.outlineThicknessPx = outlineThicknessPx;
    this.outlineBlurRadiusPx = outlineBlurRadiusPx;
    this.outlineColorARGB = outlineColorARGB;
    this.edgeType = edgeType;
    this.textShadow = textShadow;

    // The paint draws anti-aliased, linearly scaled text, and left alignment makes the x passed to
    // a draw call the left edge of the run.
    textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
    textPaint.setUnderlineText(underline);
    textPaint.setStrikeThruText(strikethrough);

    final Typeface face = getTypeFace(fontFamilyName, bold, italic, oblique);

    textPaint.setTypeface(face);
    textPaint.setTextSize(fontSize);
    textPaint.setColor(argb);
    textPaint.setTextAlign(Paint.Align.LEFT);
  }

  /**
   * Adds the Typeface style constants: bold gives BOLD, italic or oblique gives ITALIC, and both
   * together give BOLD plus ITALIC, which equals BOLD_ITALIC; oblique text is therefore rendered
   * as italic.
   */
  private static int getFontStyle(boolean bold, boolean italic, boolean oblique) {
    int fontStyle = Typeface.NORMAL;
    if (bold) {
      fontStyle += Typeface.BOLD;
    }
    if (italic || oblique) {
      fontStyle += Typeface.ITALIC;
    }
    return fontStyle;
  }

  private Typeface getTypeFace(String fontFamilyName, boolean bold, boolean italic, boolean oblique) {
    int fontStyle = getFontStyle(bold, italic, oblique);
    SubtitlesStyle overrideStyle = renderContext.overrideStyle;
    if (null != overrideStyle && overrideStyle.hasTextMargin) {
      return TypefaceLoader.createTypeface(overrideStyle.typeface, fontStyle);
    } else {
      String found = fontFamilyName;

      found = TypefaceLoader.resolveFontFamily(found, renderContext.context);

      return TypefaceLoader.createTypeface(found, fontStyle);
    }
  }

  float ascent() {
    // Paint.ascent is negative above the baseline, so it is negated to return a positive height.
    return -textPaint.ascent();
  }

  float descent() {
    return textPaint.descent();
  }

  float measureTextWidth(String s) {
    // Null and empty strings measure 0 without calling the paint.
    if (s == null || s.isEmpty()) {
      return 0.0F;
    } else {
      return textPaint.measureText(s);
    }
  }

}
