// Stand-in for a piece of the vendor's modified ExoPlayer, which is not served: its player takes the
// SDK's PlaybackParams (speed, pitch, silence skipping and the speed bounds of its live speed
// control) where 2.14.2's takes PlaybackParameters. This hands speed and pitch on to 2.14.2's
// setPlaybackParameters; the bounds have no counterpart there.
package exoplayerfork;

import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;

import playback.PlaybackParams;

public final class PlayerCompat {

    private PlayerCompat() {
    }

    public static void setPlaybackParams(Player player, PlaybackParams params) {
        player.setPlaybackParameters(new PlaybackParameters(params.speed, params.pitch));
    }
}
