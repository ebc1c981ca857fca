/*
 * Shows subtitles as a transparent, non-focusable overlay whose content is drawn by a parser
 * helper installed with setJNIHelper. updateFrame asks the helper to advance its model to a
 * timestamp and schedules a redraw only when it reports a change. onDraw then clears an offscreen
 * bitmap, lets the helper render into it through the render context and image pool, and copies the
 * bitmap onto the view. Style changes go both to the render context and to the helper. Video
 * dimensions are fitted into the view and passed to the render context as the measured size.
 */
package com.branovex.sdk.base.subtitles;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.view.View;

import com.branovex.subtitles.presentation.SubtitlesStyle;

import java.util.concurrent.atomic.AtomicReference;

import com.google.android.exoplayer2.util.Log;

public class SubtitlesView extends View {
  /**
   * Holds the installed helper; each entry point reads it once and returns early while it is null,
   * so calls made before setJNIHelper do nothing.
   */
  private final AtomicReference helperRef = new AtomicReference();

  private SubtitlesRenderContext renderContext;
  private Point videoDimensions;

  /**
   * Offscreen target that is reused across frames and sized to the view; the canvas field draws
   * into it.
   */
  private Bitmap bitmap = null;
  private Canvas canvas = null;

  private ImagePool imagePool = null;

  public SubtitlesView(Context context) {
    super(context);
    initialize(context);
  }

  private void initialize(Context context) {
    setBackgroundColor(Color.TRANSPARENT);
    setFocusable(false);
    setFocusableInTouchMode(false);
    setWillNotDraw(false);

    this.renderContext = new SubtitlesRenderContext(context);

    setImagePool(new ImagePool());

    videoDimensions = null;
  }

  // Fits the video dimensions into the view while keeping the aspect ratio.
  private void updateMeasuredDimensions() {
    Point videoDimensions = this.videoDimensions;
    if (videoDimensions == null) {
      return;
    }

    int width = videoDimensions.x;
    int height = videoDimensions.y;

    // Worked example: a 1920x1080 video in a 1280x1000 view gives xScale 0.67 and yScale 0.93, so
    // width becomes 1280 and height 720. When both scales are at least 1 the video size is kept,
    // so it is never enlarged.
    float aspect = width / (float) height;
    float xScale = getWidth() / (float) width;
    float yScale = getHeight() / (float) height;

    if (xScale < 1 || yScale < 1) {
      if (xScale < yScale) {
        width = getWidth();
        height = (int) (width / aspect);
      } else {
        height = getHeight();
        width = (int) (height * aspect);
      }
      Log.d("SubtitlesView", "Adjusted dimensions: " + width + "x" + height);
    }

    this.renderContext.setMeasuredVideoDimensions(width, height);
  }

  private void ensureBitmap(int width, int height) {
    // The bitmap is reallocated when the size changes or it was recycled. With a non-positive size the old
    // bitmap is still recycled and left in the field, so readers check isRecycled before use.
    if ((bitmap == null) || bitmap.isRecycled() || (bitmap.getWidth() != width)
        || (bitmap.getHeight() != height)) {
      if (bitmap != null) {
        bitmap.recycle();
      }
      if ((width > 0) && (height > 0)) {
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
      }
    }
  }

  public void applyStyle(SubtitlesStyle style) {
    this.renderContext.onStyleChange(style);

    SubtitleParserHelper helper = (SubtitleParserHelper) helperRef.get();
    if (helper != null) {
      // Auto-flowing text is on only when there is no window colour and either the font scale
      // differs from the default or a background opacity is set.
      if (style != null) {
        helper.enableRenderAutoFlowText(!style.hasWindowColor &&
                                        ((style.fontScale != SubtitlesStyle.defaultFontScale) ||
                                         style.hasBackgroundOpacity));
        helper.enableRenderDrawOnCanvasArea(style.drawOnCanvasArea);
        helper.setRenderFontScale(style.fontScale);
        helper.setRenderFontSize(style.backgroundOpacity, style.hasBackgroundOpacity);
        helper.setRenderBottomMargin(style.textMargin);
        helper.setRenderTopMargin(style.textPadding);
        helper.setRenderLeftMargin(style.textSpacing);
        helper.setRenderRightMargin(style.textSize);
        helper.setRenderForegroundColor(style.foregroundColor, style.hasForegroundColor);
        helper.setRenderBackgroundColor(style.backgroundColor, style.hasBackgroundColor);
        helper.setRenderEdgeColor(style.edgeColor, style.hasEdgeShadow);
        helper.setRenderEdgeThickness(style.edgeShadow, style.hasEdgeType);
        helper.setRenderEdgeBlurRadius(style.shadowColor, style.hasTextSize);
        helper.setRenderWindowColor(style.windowColor, style.hasTextOpacity);
        helper.setRenderRegionColor(style.textOpacity, style.hasTextPadding);
        helper.setRenderEdgeType(style.edgeType);
        helper.setImageScalingMode(style.textFlags);
      } else {
        // A null style resets every render setting to its default and passes false for every "has"
        // flag.
        helper.enableRenderAutoFlowText(false);
        helper.enableRenderDrawOnCanvasArea(SubtitlesStyle.defaultBold);
        helper.setRenderFontScale(SubtitlesStyle.defaultFontScale);
        helper.setRenderFontSize(0, false);
        helper.setRenderBottomMargin(SubtitlesStyle.defaultTextSize);
        helper.setRenderTopMargin(SubtitlesStyle.defaultTextMargin);
        helper.setRenderLeftMargin(SubtitlesStyle.defaultTextPadding);
        helper.setRenderRightMargin(SubtitlesStyle.defaultTextSpacing);
        helper.setRenderForegroundColor(SubtitlesStyle.defaultForegroundColor, false);
        helper.setRenderBackgroundColor(SubtitlesStyle.defaultBackgroundColor, false);
        helper.setRenderEdgeColor(SubtitlesStyle.defaultEdgeColor, false);
        helper.setRenderEdgeThickness(SubtitlesStyle.defaultEdgeShadow, false);
        helper.setRenderEdgeBlurRadius(SubtitlesStyle.defaultShadowColor, false);
        helper.setRenderWindowColor(SubtitlesStyle.defaultWindowColor, false);
        helper.setRenderRegionColor(SubtitlesStyle.defaultTextOpacity, false);
        helper.setRenderEdgeType(SubtitlesStyle.defaultEdgeType);
        helper.setImageScalingMode(0);
      }
    }
  }

  public void setVideoDimensions(int width, int height) {
    this.videoDimensions = new Point(width, height);
    updateMeasuredDimensions();
  }

  public void updateFrame(long timestampNanos) {
    SubtitleParserHelper helper = (SubtitleParserHelper) this.helperRef.get();
    // postInvalidate allows this to run off the UI thread; no redraw is queued when the model did
    // not change.
    if (helper != null && helper.updateRenderModel(timestampNanos)) {
      postInvalidate();
    }
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    SubtitleParserHelper helper = (SubtitleParserHelper) this.helperRef.get();
    if (helper == null) {
      return;
    }

    canvas.save();
    canvas.translate(getPaddingLeft(), -(getPaddingTop() + getPaddingBottom()));

    // Draw subtitles.
    if ((bitmap == null) || bitmap.isRecycled()) {
      // Covers the first draw and a bitmap that was recycled since the last size change.
      ensureBitmap(getWidth(), getHeight());
    }

    // Render subs
    this.canvas.drawColor(0, PorterDuff.Mode.CLEAR);
    this.renderContext.setCanvas(this.canvas);
    // Without an image pool the helper is not asked to render, and only the cleared bitmap is
    // shown.
    if (this.imagePool != null) {
      this.imagePool.setCanvas(this.canvas);
      helper.render(this.renderContext, this.imagePool);
    }

    // Skipped when no bitmap could be created because the view size was not positive.
    if ((bitmap != null) && !bitmap.isRecycled()) {
      canvas.drawBitmap(bitmap, 0, 0, null);
    }

    // Undoes the padding translation so later drawing on the view canvas is not shifted.
    canvas.restore();
  }

  @Override
  protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
    // Runs even without a helper, so the measured video size follows every view resize.
    updateMeasuredDimensions();

    SubtitleParserHelper helper = (SubtitleParserHelper) helperRef.get();
    if (helper == null) {
      return;
    }
    // The bitmap is resized only once a helper is installed; before that onDraw returns before
    // touching it.
    ensureBitmap(width, height);
  }

  public void setDebugRendering(boolean debug) {
    SubtitleParserHelper helper = (SubtitleParserHelper) this.helperRef.get();
    if (helper == null) {
      return;
    }

    helper.enableDebugRendering(debug);
    // invalidate must be called on the UI thread, unlike the postInvalidate used in updateFrame.
    invalidate();
  }

  public void setImagePool(ImagePool pool) {
    this.imagePool = pool;
  }

  public void setJNIHelper(SubtitleParserHelper helper) {
    // Allocates the bitmap at the current view size before the helper becomes visible to onDraw;
    // with a non-positive size nothing is allocated yet.
    ensureBitmap(getWidth(), getHeight());

    this.helperRef.set(helper);
    // Runs the render context's override style through applyStyle, so the new helper gets the same
    // render settings as the context; a null style applies the defaults.
    applyStyle(renderContext.overrideStyle);
  }
}
