package com.branovex.sdk.thumbs;

import android.graphics.Bitmap;

public interface ThumbnailProvider {

  public final static class Thumbnail {

    /**
     * The playback time to which this thumbnail corresponds. In microseconds.
     */
    public final long timeUs;

    /**
     * The relative position to which this thumbnail corresponds. In microseconds.
     */
    public final long positionUs;

    /**
     * The actual thumbnail image. May be null.
     */
    public final Bitmap bitmap;

    /**
     * Package-private: only classes in this package create thumbnails.
     */
    Thumbnail(long timeUs, long positionUs, Bitmap bitmap){
      this.timeUs = timeUs;
      this.positionUs = positionUs;
      this.bitmap = bitmap;
    }
  }

  /**
   * Where enqueueThumbnail puts new requests; AddFront serves them before requests already
   * waiting.
   */
  public enum RequestQueuePosition {
    AddFront,
    AddBack
  }

  public interface ThumbnailCallback {
    void onThumbnail(final long positionUs, final long timeUs, final Bitmap bitmap);
  }

  void setQueuePosition(final RequestQueuePosition position);

  void destroy();

  /**
   * A plain request is an enqueue with zero tolerance.
   */
  default void requestThumbnail(final long timeUs, final ThumbnailCallback callback, final int searchMode) {
    enqueueThumbnail(timeUs, callback, searchMode, 0);
  }

  void enqueueThumbnail(long positionUs, ThumbnailCallback callback, int searchMode, long tolerance);
}
