package defaults;

import android.graphics.Point;

import com.branovex.android.adverts.AdSchedule;
import com.branovex.android.network.NetworkConfiguration;
import com.branovex.android.player.AudioAttributes;
import com.branovex.android.player.BufferConfiguration;
import com.branovex.android.player.LiveConfiguration;
import com.branovex.android.player.TrickplayConfiguration;
import com.branovex.android.player.VideoFilterConfiguration;
import com.google.android.exoplayer2.C;

import java.util.UUID;

/**
 * The player SDK's default values: DRM system ids, the configurations a PlayerConfig starts from,
 * and names of ExoPlayer constants for log messages.
 */
public final class Defaults {

    public static final UUID PLAYREADY_UUID = C.PLAYREADY_UUID;
    public static final UUID WIDEVINE_UUID = C.WIDEVINE_UUID;
    /** DASH-IF system id of ChinaDRM, which WisePlay implements. */
    public static final UUID WISEPLAY_UUID = new UUID(0x3D5E6D359B9A41E8L, 0xB843DD3C6E72C42CL);
    /** The common (CENC) PSSH system id. */
    public static final UUID COMMON_UUID = C.COMMON_PSSH_UUID;

    /** No size limit: a PlayerConfig with this size applies no video size filter. */
    public static final Point DEFAULT_VIDEO_SIZE = new Point(Integer.MAX_VALUE, Integer.MAX_VALUE);
    public static final VideoFilterConfiguration DEFAULT_VIDEO_FILTER = new VideoFilterConfiguration.Builder().build();

    public static final BufferConfiguration DEFAULT_BUFFER_CONFIGURATION = new BufferConfiguration();
    public static final LiveConfiguration DEFAULT_LIVE_CONFIGURATION = new LiveConfiguration();
    public static final NetworkConfiguration DEFAULT_NETWORK_CONFIGURATION = new NetworkConfiguration();
    public static final TrickplayConfiguration DEFAULT_TRICKPLAY_CONFIGURATION = new TrickplayConfiguration();
    public static final AudioAttributes DEFAULT_AUDIO_ATTRIBUTES = new AudioAttributes.AudioAttributesBuilder().build();
    public static final AdSchedule DEFAULT_AD_SCHEDULE = new AdSchedule.Builder().build();

    private Defaults() {
    }

    /**
     * Throws for a content type that PlayerConfig.guessFormat can't give (0 DASH, 1 HLS, 2 Smooth
     * Streaming, 3 progressive); -1 is a builder's "not set", which build() guesses from the url.
     */
    public static void validateContentType(int contentType) {
        if (contentType < -1 || contentType > 3) {
            throw new IllegalArgumentException("Unsupported content type: " + contentType);
        }
    }

    /** Name of a track selection reason (C.SELECTION_REASON_*). */
    public static String triggerName(int trigger) {
        switch (trigger) {
            case C.SELECTION_REASON_INITIAL:
                return "INITIAL";
            case C.SELECTION_REASON_MANUAL:
                return "MANUAL";
            case C.SELECTION_REASON_ADAPTIVE:
                return "ADAPTIVE";
            case C.SELECTION_REASON_TRICK_PLAY:
                return "TRICK_PLAY";
            case C.SELECTION_REASON_UNKNOWN:
                return "UNKNOWN";
            default:
                return String.valueOf(trigger);
        }
    }

    /** Name of a track type (C.TRACK_TYPE_*). */
    public static String rendererTypeName(int rendererType) {
        switch (rendererType) {
            case C.TRACK_TYPE_DEFAULT:
                return "DEFAULT";
            case C.TRACK_TYPE_AUDIO:
                return "AUDIO";
            case C.TRACK_TYPE_VIDEO:
                return "VIDEO";
            case C.TRACK_TYPE_TEXT:
                return "TEXT";
            case C.TRACK_TYPE_METADATA:
                return "METADATA";
            case C.TRACK_TYPE_CAMERA_MOTION:
                return "CAMERA_MOTION";
            case C.TRACK_TYPE_NONE:
                return "NONE";
            default:
                return String.valueOf(rendererType);
        }
    }

    /** The filter reason as the message of a FilterException. */
    public static String filterReasonName(int reason) {
        return "Track filtered, reason " + reason;
    }
}
