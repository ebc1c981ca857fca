/*
 * A view for seek thumbnails. A provider callback stores the latest non-null bitmap and its start
 * and end times under a lock, then invalidates. Each draw reuses an offscreen bitmap and canvas
 * sized to the view, clears it to transparent and copies it onto the view's canvas. The setters
 * for the border paint, provider and tolerance only store their values. compactScreen is worked
 * out once in init from the physical screen diagonal.
 */
package com.branovex.sdk.thumbs;

import res.Drawables;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.view.View;

public class ThumbnailView extends View {

    /** Place holder */
    public static final class Placeholder {}

    /** A thumbnail bounds placeholder */
    private final Rect thumbnailBounds = new Rect();

    /** Place holder. Optional. */
    private final Placeholder placeholder = new Placeholder();

    /** Bounds*/
    private Rect drawBounds = new Rect();
    private RectF drawRect = new RectF();
    private Bitmap bitmap;
    private Canvas canvas;

    // Used for determine size requirements
    private boolean compactScreen = false;
    private long thumbnailStart;
    private long thumbnailEnd;
    private Bitmap thumbnail;

    // Thumbnails
    private ThumbnailProvider provider;
    private Paint borderPaint;
    private final Object lock = new Object();
    /**
     * A null bitmap is ignored, so the previously stored thumbnail and its times stay in place.
     */
    private ThumbnailProvider.ThumbnailCallback thumbnailListener = new ThumbnailProvider.ThumbnailCallback() {
        @Override
        public void onThumbnail(long startTime, long endTime, Bitmap bitmap) {
            if (bitmap == null) {
                return;
            }
            synchronized (lock) {
                thumbnailStart = startTime;
                thumbnailEnd = endTime;
                thumbnail = bitmap;

            }
            // The view is invalidated outside the lock, so the later draw can take the lock
            // without contention from this callback.
            invalidate();
        }
    };

    public ThumbnailView(Context context) {
        super(context);
        init(context);
    }

    private static boolean isLargeScreen(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Pixels divided by dpi give inches. For example, 1080x1920 px at 440 dpi gives about 2.45
        // x 4.36 in, a diagonal of about 5.0 in. That is below 6.5, so the screen counts as
        // compact.
        float heightInches = metrics.heightPixels / metrics.ydpi;
        float widthInches = metrics.widthPixels / metrics.xdpi;
        final double diagonalInches = Math.sqrt(widthInches * widthInches + heightInches * heightInches);
        return diagonalInches >= 6.5d;
    }

    /**
     * Make sure the same bitmap instances are used.
     */
    private void ensureBitmap(int viewWidth, int viewHeight) {
        // The bitmap is only recreated when the view size changes. The old one is recycled first
        // to release its pixel memory, and an unchanged size reuses the same bitmap and canvas.
        if (bitmap == null || bitmap.getWidth() != viewWidth || bitmap.getHeight() != viewHeight) {
            if (bitmap != null) {
                bitmap.recycle();
            }
            // createBitmap throws IllegalArgumentException for a zero width or height, so this
            // relies on the view having been laid out before drawing.
            bitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
            canvas = new Canvas(bitmap);
        }
    }

    public void clearThumbnail() {
        thumbnail = null;
        invalidate();
    }

    protected void init(Context context) {
        setBackgroundResource(Drawables.backgroundResource);
        setFocusable(false);
        setFocusableInTouchMode(false);
        setWillNotDraw(false);
        compactScreen = !isLargeScreen(context);

        // Setup the border paint
        borderPaint = new Paint();
        borderPaint.setColor(Color.BLACK);
        // The stroke width is 10 pixels. In STROKE style only the outline of any shape drawn with
        // this paint is filled.
        borderPaint.setStrokeWidth(10.0f);
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Returns the thumbnail tolerance in microseconds.
     */
    public long getThumbnailTolerance() {
        return thumbnailTolerance;
    }

    @Override
    protected void onDraw(Canvas superCanvas) {
        super.onDraw(superCanvas);

        // Prepare the bitmap
        ensureBitmap(getWidth(), getHeight());
        // The reused bitmap still holds the previous frame's pixels. CLEAR mode resets them to
        // fully transparent rather than blending over them.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        synchronized (lock) {
        }

        // Draw it to the provided superCanvas
        superCanvas.drawBitmap(bitmap, 0, 0, null);
    }

    /**
     * Changes the border paint.
     */
    public void setBorderPaint(Paint borderPaint) {
        this.borderPaint = borderPaint;
    }

    /**
     * Sets the thumbnail provider to use for showing thumbnails.
     */
    public void setThumbnailProvider(ThumbnailProvider thumbnailProvider) {
        this.provider = thumbnailProvider;
    }

    /**
     * Sets the thumbnail tolerance in microseconds.
     */
    public void setThumbnailTolerance(long thumbnailTolerance) {
        this.thumbnailTolerance = thumbnailTolerance;
    }

    /**
     * The default is 60 * 1000 * 1000 = 60,000,000 us, which is 60 seconds. The product fits in an
     * int before it is widened to long.
     */
    private long thumbnailTolerance = 60 * 1000 * 1000;
}
