package util;

import com.google.android.exoplayer2.C;

/** Maps ExoPlayer track types to the SDK's own: 0 video, 1 audio, 2 text, -1 anything else. */
public final class TrackTypeMapper {
    private TrackTypeMapper() {
    }

    public static int map(int exoTrackType) {
        switch (exoTrackType) {
            case C.TRACK_TYPE_VIDEO:
                return 0;
            case C.TRACK_TYPE_AUDIO:
                return 1;
            case C.TRACK_TYPE_TEXT:
                return 2;
            default:
                return -1;
        }
    }
}
