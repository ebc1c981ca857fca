// Stand-in for a piece of the player SDK's engine, which is not in the tree: a video renderer listener with empty
// methods.
package com.branovex.android.player;

import android.view.Surface;

import com.branovex.android.player.models.VideoTrackQuality;
import com.google.android.exoplayer2.Format;

public abstract class AbstractVideoRendererListener implements VideoRendererListener {
    @Override
    public void onVideoTrackQualityChanged(Format format, int picturesSkipped, long remainingBufferMs,
                                           VideoTrackQuality trackQuality) {
    }

    @Override
    public void onAudioBitrateChanged(Format format, int formatHolderFlags, long bufferMs) {
    }

    @Override
    public void onTextFormatChanged(Format format, int formatHolderFlags, long bufferMs) {
    }

    public void onRenderedFirstFrame(Surface surface) {
    }
}
