// Stand-in for a piece of the player SDK's engine, which is not in the tree: the listener for ad events.
package ads;

import com.branovex.android.player.exceptions.BranovexPlayerException;

public interface AdsListener {
    default void onAdError(AdsState adsController, BranovexPlayerException error) {
    }
}
