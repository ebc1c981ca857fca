/*
 * Callbacks for track switches: one each for the new video, text and audio track, plus video
 * quality changes that carry a reason, source id and two timestamps.
 */
package com.branovex.android.player;

import com.branovex.android.player.models.VideoTrackQuality;

import tracks.AudioTrack;
import tracks.TextTrack;
import tracks.VideoTrack;

public interface TrackChangeListener {
    void onVideoTrackChanged(VideoTrack to);

    void onTextTrackChanged(TextTrack to);

    void onAudioTrackChanged(AudioTrack to);

    void onVideoQualityChanged(VideoTrackQuality to, int reason, String sourceId, long mediaTimeStamp, long startTimeout);
}
