package bandwidth;

import com.google.android.exoplayer2.upstream.BandwidthMeter;

/** A bandwidth meter shared by several players: each user registers while it uses the meter. */
public interface SharedBandwidthMeter extends BandwidthMeter {
    void register();

    void unregister();
}
