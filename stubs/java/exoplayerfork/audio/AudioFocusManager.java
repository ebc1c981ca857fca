// Stand-in for a piece of the vendor's modified ExoPlayer, which is not served: its audio focus
// manager, which is public there and takes the player it serves (2.14.2's AudioFocusManager is
// package-private and takes a PlayerControl). Focus is requested and abandoned through the
// framework's AudioManager; the volume factor (1 with focus, 0.2 while ducked) is reported to the
// listener, and a loss of focus pauses the player. With no audio attributes focus is not handled,
// as in 2.14.2.
package exoplayerfork.audio;

import android.content.Context;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.audio.AudioAttributes;

public class AudioFocusManager {

    /** Receives the volume factor whenever it changes. */
    public interface Listener {
        void onVolumeMultiplierChanged(float volumeMultiplier);
    }

    private static final float VOLUME_MULTIPLIER_DUCK = 0.2f;
    private static final float VOLUME_MULTIPLIER_DEFAULT = 1.0f;

    private final Player player;
    private final AudioManager audioManager;
    private final Listener listener;
    private final AudioAttributes audioAttributes;
    private final Handler handler;
    private final AudioManager.OnAudioFocusChangeListener focusListener;
    private AudioFocusRequest focusRequest;
    private boolean hasFocus;
    private float volumeMultiplier = VOLUME_MULTIPLIER_DEFAULT;

    public AudioFocusManager(Player player, Context context, Listener listener,
                             AudioAttributes audioAttributes, Handler handler) {
        this.player = player;
        this.audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        this.listener = listener;
        this.audioAttributes = audioAttributes;
        this.handler = handler != null ? handler : new Handler(Looper.getMainLooper());
        this.focusListener = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(final int focusChange) {
                AudioFocusManager.this.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        handleFocusChange(focusChange);
                    }
                });
            }
        };
    }

    /** The factor to apply to the player's volume. */
    public float getVolumeMultiplier() {
        return volumeMultiplier;
    }

    /**
     * Requests focus when the player is to play and is not idle, and abandons it when it is not
     * to play. Returns true when playback may go on.
     */
    public boolean updateAudioFocus(boolean playWhenReady, int playbackState) {
        if (audioAttributes == null || audioManager == null) {
            return true;
        }
        if (!playWhenReady || playbackState == Player.STATE_IDLE) {
            abandonAudioFocus();
            return true;
        }
        return requestAudioFocus();
    }

    /** Abandons focus; the manager is not used afterwards. */
    public void release() {
        abandonAudioFocus();
    }

    private boolean requestAudioFocus() {
        if (hasFocus) {
            return true;
        }
        int result;
        if (Build.VERSION.SDK_INT >= 26) {
            if (focusRequest == null) {
                focusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                        .setAudioAttributes(audioAttributes.getAudioAttributesV21())
                        .setOnAudioFocusChangeListener(focusListener, handler)
                        .build();
            }
            result = audioManager.requestAudioFocus(focusRequest);
        } else {
            result = audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN);
        }
        hasFocus = result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
        if (hasFocus) {
            setVolumeMultiplier(VOLUME_MULTIPLIER_DEFAULT);
        }
        return hasFocus;
    }

    private void abandonAudioFocus() {
        if (!hasFocus || audioManager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 26) {
            if (focusRequest != null) {
                audioManager.abandonAudioFocusRequest(focusRequest);
            }
        } else {
            audioManager.abandonAudioFocus(focusListener);
        }
        hasFocus = false;
    }

    private void handleFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                hasFocus = true;
                setVolumeMultiplier(VOLUME_MULTIPLIER_DEFAULT);
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                setVolumeMultiplier(VOLUME_MULTIPLIER_DUCK);
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
            case AudioManager.AUDIOFOCUS_LOSS:
                if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                    abandonAudioFocus();
                }
                if (player != null) {
                    player.setPlayWhenReady(false);
                }
                break;
            default:
                break;
        }
    }

    private void setVolumeMultiplier(float multiplier) {
        if (volumeMultiplier == multiplier) {
            return;
        }
        volumeMultiplier = multiplier;
        if (listener != null) {
            listener.onVolumeMultiplierChanged(multiplier);
        }
    }
}
