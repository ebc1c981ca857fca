/*
 * Looks up a BIF frame for one request under the provider's indexLock, decodes its bytes into a
 * Bitmap on the running thread, and posts a FrameDeliveryTask to the controller's main handler.
 */
package com.branovex.sdk.thumbs;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

class FrameLoadTask implements Runnable {

  final long positionUs;
  final int searchMode;
  final BifThumbnailProvider provider;
  final ThumbnailProvider.ThumbnailCallback callback;

  /* package */ FrameLoadTask(final BifThumbnailProvider provider, final long positionUs, final int searchMode, final ThumbnailProvider.ThumbnailCallback callback) {
    this.provider = provider;
    this.positionUs = positionUs;
    this.searchMode = searchMode;
    this.callback = callback;
  }

  public void run() {
    Bitmap bitmap;
    BifThumbnailProvider.BifFrame selectedFrame;

    synchronized (provider.indexLock) {
      selectedFrame = provider.index.findFrame(positionUs, searchMode, true);
    }
    // A null lookup ends the task with no callback.
    if (selectedFrame != null) {
      long timeUs = selectedFrame.timeUs;
      bitmap = BitmapFactory.decodeByteArray(selectedFrame.data, 0, selectedFrame.data.length);
      // Thread.interrupted also clears the flag. A shutdownNow during decoding, or a destroyed
      // provider, suppresses delivery.
      if (!Thread.interrupted() && !provider.destroyed.get()) {
        provider.controller.getMainHandler().post(new FrameDeliveryTask(this, timeUs, bitmap));
      }
    }
  }
}
