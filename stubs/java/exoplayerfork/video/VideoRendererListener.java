// Stand-in for a piece of the vendor's modified ExoPlayer, which is not served: its video renderer
// listener, which adds a surface-change callback and the four-number size callback to ExoPlayer's
// VideoRendererEventListener. The real 2.14.2 callbacks are handed on to them.
package exoplayerfork.video;

import android.view.Surface;

import com.google.android.exoplayer2.video.VideoRendererEventListener;
import com.google.android.exoplayer2.video.VideoSize;

public interface VideoRendererListener extends VideoRendererEventListener {

    /** Called when the renderer starts drawing to another surface. */
    default void onVideoSurfaceChanged(Surface surface) {
    }

    default void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
    }

    @Override
    default void onVideoSizeChanged(VideoSize videoSize) {
        onVideoSizeChanged(videoSize.width, videoSize.height, videoSize.unappliedRotationDegrees, videoSize.pixelWidthHeightRatio);
    }

    @Override
    default void onRenderedFirstFrame(Object output, long renderTimeMs) {
        if (output instanceof Surface) {
            onVideoSurfaceChanged((Surface) output);
        }
    }
}
