package com.branovex.android.player;

import com.branovex.android.player.models.VideoTrackQuality;

import media.AudioTrack;
import media.TextTrack;
import media.VideoTrack2;

public interface TrackChangeListener {
    void onVideoTrackChanged(VideoTrack2 to);

    void onTextTrackChanged(TextTrack to);

    void onAudioTrackChanged(AudioTrack to);

    void onVideoQualityChanged(VideoTrackQuality to, int reason, String sourceId, long mediaTimeStamp, long startTimeout);
}
