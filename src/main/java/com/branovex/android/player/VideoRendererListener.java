/*
 * Callbacks for changes to the playing video quality, audio bitrate and text format, each given
 * the new Format plus buffered time in milliseconds.
 */
package com.branovex.android.player;

import com.branovex.android.player.models.VideoTrackQuality;
import com.google.android.exoplayer2.Format;

/**
 * Listener for video renderer events.
 */
public interface VideoRendererListener {
    void onVideoTrackQualityChanged(Format format, int picturesSkipped, long remainingBufferMs, VideoTrackQuality trackQuality);
    void onAudioBitrateChanged(Format format, int formatHolderFlags, long bufferMs);
    void onTextFormatChanged(Format format, int formatHolderFlags, long bufferMs);
}
