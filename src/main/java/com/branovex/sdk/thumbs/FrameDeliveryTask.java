/*
 * Runnable posted to the main thread that hands the requested position, the chosen frame's time
 * and the decoded bitmap to the request's callback.
 */
package com.branovex.sdk.thumbs;

import android.graphics.Bitmap;

class FrameDeliveryTask implements Runnable {

    final long timeUs;
    final FrameLoadTask loadTask;
    final Bitmap bitmap;

    FrameDeliveryTask(final FrameLoadTask loadTask, final long timeUs, final Bitmap bitmap) {
        this.loadTask = loadTask;
        this.timeUs = timeUs;
        this.bitmap = bitmap;
    }

    public void run() {
        loadTask.callback.onThumbnail(loadTask.positionUs, timeUs, bitmap);
    }
}
